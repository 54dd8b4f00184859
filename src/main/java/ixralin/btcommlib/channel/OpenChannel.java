package ixralin.btcommlib.channel;

import java.util.ArrayList;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameBuilder;
import ixralin.btcommlib.frame.FrameParser;
import ixralin.btcommlib.log.Logger;

/**
 * Plain OPEN session to the gateway's OPEN port over one MuxConnection. The session opens when
 * the gateway ACKs the password frame *#PASSWD## sent right after connecting; commands and the
 * gateway's events share that socket (MODE "RW"). Events go through handleFrame to the
 * registered classes; a socket lost from the gateway's side is reported as e_MonitorDown.
 */
public class OpenChannel extends BaseChannel implements Connection {

	private FrameBuilder builder = new FrameBuilder();
	private FrameParser frameParser = new FrameParser();
	private MuxConnection connection = new MuxConnection();

	public OpenChannel() {
		type = SessionType.Open;
	}

	@Override
	public ChannelResult request(ChannelParams params) {
		if (isConnected())
			return new ChannelResult(SessionType.Open, ErrorCode.e_AlreadyConnected);
		String host = params.getString("IP");
		int port = Integer.parseInt(params.getString("PORT"));
		try {
			connection.setChannel(this);
			if (connection.connect(MuxType.MUX, host, port)
					&& connection.send("*#" + params.getString("PASSWD") + "##", null, false)) {
				Logger.info("BTOpenCommChan", "Successful Connection to Gateway: " + host + " Port: " + port);
				return new ChannelResult(SessionType.Open, ErrorCode.e_NoError);
			}
		} catch (CommunicationException e) {
			Logger.info("BTOpenCommChan", "Error connecting Gateway: " + host + " Port: " + port + ", IP not in range");
			connection.disconnect();
			return new ChannelResult(SessionType.Open, ErrorCode.e_NotInRange);
		}
		Logger.info("BTOpenCommChan", "Error connecting Gateway: " + host + " Port: " + port);
		connection.disconnect();
		return new ChannelResult(SessionType.Open, ErrorCode.e_NotConnected);
	}

	/**
	 * Sends the bean's frame; the frames the gateway sends before its ACK are added to result as
	 * instances of the registered classes. A null result sends only, and those frames go on as
	 * events.
	 */
	@Override
	public ChannelResult request(Object toBeConverted, ArrayList<Object> result) {
		if (!isConnected())
			return new ChannelResult(SessionType.Open, ErrorCode.e_ConnNotAvailable);
		String message;
		try {
			message = builder.buildFrame(toBeConverted);
		} catch (Exception e) {
			Logger.error("BTOpenCommChan", "Unable to build a frame from " + toBeConverted + ": " + e);
			return new ChannelResult(SessionType.Open, ErrorCode.e_UnableBuilOpenFrame);
		}
		StringBuilder response = (result == null) ? null : new StringBuilder();
		if (!connection.send(message, response, false)) {
			Logger.info("BTOpenCommChan", "Error Sending message:  " + message);
			return new ChannelResult(SessionType.Open, ErrorCode.e_UnableSendFrame);
		}
		try {
			if (result != null)
				result.addAll(frameParser.parseFrames(classes, response.toString(), "\\|"));
		} catch (Exception e) {
			Logger.error("BTOpenCommChan", "Unable to parse the reply to " + message + ": " + e);
			return new ChannelResult(SessionType.Open, ErrorCode.e_UnableSendFrame);
		}
		return new ChannelResult(SessionType.Open, ErrorCode.e_NoError);
	}

	@Override
	public ChannelResult handleResponse(Object o) {
		return request(o, null);
	}

	@Override
	public void close() {
		connection.disconnect();
	}

	@Override
	public void write(Object frame) {
		handleFrame((String) frame);
	}

	@Override
	public void disconnect() {
		notifyResult(new ChannelResult(SessionType.Open, ErrorCode.e_MonitorDown));
	}

	@Override
	public boolean isConnected() {
		return connection.isConnected();
	}
}
