/*
 * Channel for the OpenMux session, built over one MuxConnection. request(ChannelParams) connects
 * using the IP and PORT strings. request(Object, list) builds a frame from the object and sends
 * it, then parses the '|'-separated reply into objects of classes from the inherited registry.
 * handleResponse sends a built frame and ignores any reply, and write turns an incoming frame
 * string into a listener event. Each result comes back as a ChannelResult tagged OpenMux.
 */
package ixralin.btcommlib.channel;

import java.util.ArrayList;
import java.util.HashMap;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameBuilder;
import ixralin.btcommlib.frame.FrameParser;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.RequestParams;

public class OpenMuxChannel extends BaseChannel implements Connection {

	private HashMap<String, Class> classRegistry = new HashMap<String, Class>();
	private FrameBuilder builder = new FrameBuilder();
	private FrameParser frameParser = new FrameParser();
	private String host = null;
	private int port = 0;
	/**
	 * One connection object reused across connect attempts; close() is what tears it down.
	 */
	private MuxConnection connection = new MuxConnection();

	public OpenMuxChannel() {
		type = SessionType.OpenMux;
	}


	@Override
	public ChannelResult request(ChannelParams params) {
		ChannelResult result = null;

		try {
			host = params.getString("IP");
			// A missing PORT gives "" and parseInt throws NumberFormatException, which the catch
			// below does not handle, so it reaches the caller.
			port = Integer.parseInt(params.getString("PORT"));

			if (isConnected()) { //se già connesso non faccio nulla
				result = new ChannelResult(SessionType.OpenMux, ErrorCode.e_AlreadyConnected);
			} else {
				// The connection gets a reference back to this channel before any traffic flows.
				connection.setChannel(this);
				boolean connected = connection.connect(MuxType.MUX, host, port);

				if (!connected) {
					// disconnect runs after a failed connect, just as in the exception path below.
					connection.disconnect();
					result = new ChannelResult(SessionType.OpenMux, ErrorCode.e_NotConnected);
					Logger.info("BTMuxOpenCommChan", "Error connecting Gateway: " + host + " Port: " + port);

				} else {
					result = new ChannelResult(SessionType.OpenMux, ErrorCode.e_NoError);
					Logger.info("BTMuxOpenCommChan", "Successful Connection to Gateway: " + host + " Port: " + port);
				}
			}
		} catch (CommunicationException e) {
			// Only a message exactly equal to "BT_CONN_ERR" maps to e_NotInRange; any other maps
			// to e_NotConnected, and a null message throws here.
			if (e.getMessage().equals("BT_CONN_ERR")) {
				result = new ChannelResult(SessionType.OpenMux, ErrorCode.e_NotInRange);
				Logger.info("BTMuxOpenCommChan", "Error connecting Gateway: " + host + " Port: " + port + ", IP not in range");
			} else {
				result = new ChannelResult(SessionType.OpenMux, ErrorCode.e_NotConnected);
				Logger.info("BTMuxOpenCommChan", "Error connecting Gateway: " + host + " Port: " + port);
			}
			connection.disconnect();
		}
		return result;
	}

	@Override
	public ChannelResult request(Object toBeConverted, ArrayList<Object> result) {

		String message = null;
		StringBuilder response = new StringBuilder();

		ChannelResult res = null;

		// A null output list is rejected with e_UnableBuilOpenFrame before any frame is built or
		// sent.
		if (result == null) {
			res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_UnableBuilOpenFrame);
		} else {
			try {
				// A build failure is only printed; message stays null and is reported below, after
				// the connection check.
				message = builder.buildFrame(toBeConverted);

			} catch (Exception e) {
				message = null;
				e.printStackTrace();
			}


			// The connection check comes first, so a lost connection reports e_ConnNotAvailable
			// even if the frame also failed to build.
			if (!isConnected()) {
				res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_ConnNotAvailable);
			} else if (message == null) {
				res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_UnableBuilOpenFrame);
			} else {
				boolean sent = connection.send(message, response, false);
				if (sent) {
					if (response != null) {
						try {
							// the response holds several frames separated by '|'
							result.addAll(frameParser.parseFrames(classes, response.toString(), "\\|"));
							res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_NoError);
						} catch (Exception e) {
							res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_UnableSendFrame);
							e.printStackTrace();
						}
					}
				} else {
					res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_UnableSendFrame);
					Logger.info("BTMuxOpenCommChan", "Error Sending message:  " + toBeConverted);
				}
			}

		}
		return res;
	}

	@Override
	public ChannelResult handleResponse(Object o) {
		String messageResponsetoSend = null;
		StringBuilder response = new StringBuilder();

		ChannelResult res = null;

		try {
			// Same build, connection-check and send order as request(Object, list), but the reply
			// buffer is never read, so only send success decides the result.
			messageResponsetoSend = builder.buildFrame(o);

		} catch (Exception e) {
			messageResponsetoSend = null;
			e.printStackTrace();
		}


		if (!isConnected()) {
			res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_ConnNotAvailable);
		} else if (messageResponsetoSend == null) {
			res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_UnableBuilOpenFrame);
		} else {
			boolean sent = connection.send(messageResponsetoSend, response, false);
			if (sent) {
				res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_NoError);
			} else {
				res = new ChannelResult(SessionType.OpenMux, ErrorCode.e_UnableSendFrame);
				Logger.info("BTMuxOpenCommChan", "Error Sending message:  " + o);
			}
		}


		return res;
	}

	public boolean isConnected() {
		return connection.isConnected();
	}

	@Override
	public void disconnect() {
		// Only logs; the MuxConnection stays open until close() is called.
		Logger.verbose(this.getClass().getName(), "Received Chan Monitor Down ");
	}


	@Override
	public void close() {
		connection.disconnect();
	}

	@Override
	public void write(Object resp) {
		String frame = null;
		// Any argument that is not a String throws ClassCastException here.
		frame = (String) resp;
		RequestParams messageEvent = new RequestParams();
		messageEvent.setHost(frame);
		Logger.verbose(this.getClass().getName(), "Received Frame on Monitor Channel:  " + frame);
		// Listeners get whatever getHost returns for the stored frame, through
		// BaseChannel.notifyFrame.
		notifyFrame(messageEvent.getHost());
	}


	public boolean isMonitorEnabled() {
		return false;
	}


}
