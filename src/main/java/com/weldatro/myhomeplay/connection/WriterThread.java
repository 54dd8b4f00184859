/*
 * Sender for OpenSocketLink: it blocks on the shared static queue, sends each message over the
 * channel, passes replies to dispatch and each status to onFailure, and loops until running is
 * cleared. The empty string only wakes it and is never sent.
 */
package com.weldatro.myhomeplay.connection;

import ixralin.btcommlib.channel.BaseChannel;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

class WriterThread extends Thread {
	private volatile boolean running = false;
	private boolean responseType = false;
	BaseChannel channel = null;
	final OpenSocketLink owner;

	public WriterThread(final OpenSocketLink owner, final BaseChannel channel) {
		super();
		this.owner = owner;
		this.channel = channel;
		// Set at construction, so a setRunning(false) made before start() is kept.
		running = true;
	}

	public void setResponseType(final boolean response) {
		this.responseType = response;
	}

	public boolean getResponseType() {
		return this.responseType;
	}

	public void setRunning(final boolean value) {
		this.running = value;
	}

	@Override
	public void run() {
		Logger.debug("MhpOpenSocketLink", "Writer Start");
		while (running) {
			try {
				Object task = OpenSocketLink.messageQueue.take();
				if ((task != null) && (!task.equals(""))) {
					ChannelResult e;
					Logger.debug("MhpOpenSocketLink", "write..." + task);
					ArrayList<Object> results = new ArrayList<Object>();
					if (!getResponseType()) {
						e = channel.handleResponse(task);
						Logger.error("MhpOpenSocketLink","Sending error: " + e.getStatusText());
					} else {
						// Request mode is one-shot: the flag resets before the send, so later
						// messages go back to handleResponse.
						this.responseType = false;
						e = channel.request(task, results);
						Logger.error("MhpOpenSocketLink","Sending error: " + e.getStatusText());
						for (Object result : results) {
							owner.dispatch(result);
						}
					}
					// Reached for every result, success included; onFailure turns non-connection
					// codes into onDeviceReceived calls.
					owner.onFailure(e);
				}
			} catch (InterruptedException e) {
				// An interrupt is only printed; the loop goes on while running is still true.
				e.printStackTrace();
			}
		}
		Logger.debug("MhpOpenSocketLink", "Connection Writer Close");
	}
}
