/*
 * Runs an OPEN session as an AsyncTask: connect opens the channel from IP, port and password, then
 * starts a WriterThread that drains the shared static message queue filled by enqueue. The writer
 * hands replies to dispatch and each send status to onFailure, while unsolicited channel events
 * arrive through onEvent. All notices go to the three listener slots inherited from SocketLink,
 * except connection-level errors, which clear the queue and shut the link down.
 */
package com.weldatro.myhomeplay.connection;

import ixralin.btcommlib.channel.ChannelFactory;
import ixralin.btcommlib.channel.ChannelParams;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.type.RequestType;

import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class OpenSocketLink extends SocketLink {

	/**
	 * Static, so one queue of at most 100 pending messages is shared by every OpenSocketLink
	 * instance, and clearing it drops messages enqueued through any of them.
	 */
	static BlockingQueue<Object> messageQueue = new ArrayBlockingQueue<Object>(
			100);
	private WriterThread writer = null;

	/**
	 * Delivers objects returned by a writer request tagged OpenCmd, whereas onEvent tags
	 * unsolicited events Open.
	 */
	void dispatch(final Object value) {
		
		if (primaryListener != null)
			primaryListener.onFrame(OpenMode.OpenCmd, value);
		if (secondaryListener != null)
			secondaryListener.onFrame(OpenMode.OpenCmd, value);
		if (tertiaryListener != null)
			tertiaryListener.onFrame(OpenMode.OpenCmd, value);
		
	}

	@Override
	public void shutdown() {

		// Cleared before the wake-up offer so that the writer, once take returns, sees running
		// false and leaves its loop.
		if (writer != null) {
			writer.setRunning(false);
		}
		// empty message wakes the writer so that it can stop; a full queue already wakes it
		messageQueue.offer("");
		writer = null;

		super.shutdown();
	}

	/**
	 * Unlike the base setter, the flag is not stored here; it only reaches a writer that already
	 * exists, and connect copies the base field instead.
	 */
	@Override
	public void setResponseType(final boolean response) {
		Logger.debug("MhpOpenSocketLink", "Set response type");
		if (writer != null) {
			writer.setResponseType(response);
		}
	}

	@Override
	public boolean enqueue(final Object task) {
		// offer, not put: the XOpen reader thread that calls back here may already be interrupted by the link's invalidation
		if (task != null) {
			// A full queue rejects the task and returns false; a null task is ignored but still
			// reported as accepted.
			if (messageQueue.remainingCapacity() > 0) {
				messageQueue.offer(task);
			} else {
				Logger.verbose("MhpOpenSocketLink", "The queue is full");
				return false;
			}
		}
		return true;
	}

	/**
	 * Expects IP, port and password in that order; extra entries are ignored. Example: the
	 * Operativing case of getChannel passes the gateway address, MhpUtilities.defaultOpenPort and
	 * the password, with MODE fixed to RW.
	 */
	protected Void connect(final String... params) {
		Logger.debug("MhpOpenSocketLink", "doInBackground");

		try {
			// Fewer than three parameters only logs; no channel or writer is created.
			if (params.length < 3) {
				Logger.error("MhpOpenSocketLink",
						"Channel needs three parameters to be initialized");
			} else {
				ChannelParams p = new ChannelParams();
				p.putString("IP", params[0]);
				p.putString("PORT", params[1]);
				p.putString("PASSWD", params[2]);
				p.putString("MODE", "RW");
				channel = ChannelFactory.getInstance().createChannel(
						SessionType.Open);
				ChannelResult result = channel.request(p);
				// On a failed open the queue is emptied and the link shut down before onFailure,
				// which then either repeats the shutdown for connection errors or tells the
				// listeners.
				if (result.isError()) {
					Logger.error("MhpOpenSocketLink", result.toString());
					messageQueue.clear();
					shutdown();
					onFailure(result);
				} else {
					channel.registerClass(RequestType.EventStatus.toString(),
							EventStatus.class);
					channel.registerClass(
							RequestType.EventStatusDimension.toString(),
							EventStatusDimension.class);
					channel.addListener(this);
					writer = new WriterThread(this, channel);
					writer.setResponseType(getResponseType());
					writer.start();
				}
			}
		} catch (CommunicationException e) {

		}
		// A CommunicationException from createChannel or request is swallowed, leaving no writer;
		// the task still ends with null.
		return null;
	}

	@Override
	public void onFailure(final ChannelResult e) {
		// These three codes shut the link down without telling listeners. Every other result,
		// including a successful send reported by WriterThread, goes to onDeviceReceived of each
		// set slot.
		if (e.getErrorCode().equals(ErrorCode.e_MonitorDown)
				|| e.getErrorCode().equals(ErrorCode.e_NotConnected)
				|| e.getErrorCode().equals(ErrorCode.e_ConnNotAvailable)) {
			Logger.error("MhpOpenSocketLink",
					"MONITOR Error: " + e.getStatusText());
			messageQueue.clear();
			shutdown();
		} else {
			Logger.debug("MhpOpenSocketLink", "Error Received");
			if (primaryListener != null)
				primaryListener.onDeviceReceived(e);
			if (secondaryListener != null)
				secondaryListener.onDeviceReceived(e);
			if (tertiaryListener != null)
				tertiaryListener.onDeviceReceived(e);
		}
	}

	@Override
	public void onEvent(final Object event) {
		Logger.debug("MhpOpenSocketLink", "Event Received");
		if (primaryListener != null)
			primaryListener.onFrame(OpenMode.Open, event);
		if (secondaryListener != null)
			secondaryListener.onFrame(OpenMode.Open, event);
		if (tertiaryListener != null)
			tertiaryListener.onFrame(OpenMode.Open, event);
	}

	@Override
	protected Void doInBackground(final Object[] params) {
		// SocketLinkManager passes a String array to execute, so the varargs array cast back to
		// String[] succeeds.
		return connect((String[]) params);
	}

}
