package ixralin.btcommlib.channel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;

/**
 * One TCP socket to the gateway's OPEN port, carrying requests and events alike. A reader thread
 * takes the frames (each ends in "##"): ACK or NACK answers the request being sent; while a
 * request waits with a response buffer, the other frames are its replies, joined by '|'; every
 * other frame goes to the channel's write. A socket lost from the gateway's side calls the
 * channel's disconnect.
 */
public class MuxConnection {

	private static final int TIMEOUT = 30000;

	private Connection channel = null;
	private Socket socket = null;
	private volatile boolean connected = false;
	private final Object lock = new Object();
	private boolean waiting = false;
	private StringBuilder replies = null;
	private String answer = null;

	public void setChannel(Connection channel) {
		this.channel = channel;
	}

	/**
	 * An address that cannot be reached throws "BT_CONN_ERR"; any other failure returns false.
	 */
	public boolean connect(MuxType type, String host, int port) throws CommunicationException {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
		} catch (UnknownHostException | NoRouteToHostException e) {
			throw new CommunicationException("BT_CONN_ERR");
		} catch (IOException e) {
			Logger.debug("BTMuxConnection", "connect: " + e);
			return false;
		}
		connected = true;
		Thread reader = new Thread(this::readLoop, "openReadLoop");
		reader.setDaemon(true);
		reader.start();
		return true;
	}

	/**
	 * Sends one frame and waits for the gateway's ACK (true) or NACK (false), at most TIMEOUT ms.
	 * With a null response the replies go to the channel as events. There is no retry.
	 */
	public synchronized boolean send(String frame, StringBuilder response, boolean isRetryAttempt) {
		synchronized (lock) {
			if (!connected)
				return false;
			answer = null;
			replies = response;
			waiting = true;
			try {
				OutputStream out = socket.getOutputStream();
				out.write(frame.getBytes("US-ASCII"));
				out.flush();
				long end = System.currentTimeMillis() + TIMEOUT;
				long left;
				while (answer == null && connected && (left = end - System.currentTimeMillis()) > 0)
					lock.wait(left);
			} catch (IOException | InterruptedException e) {
				Logger.error("BTMuxConnection", "send: " + e);
			} finally {
				waiting = false;
				replies = null;
			}
			return ChannelFrames.ACK.equals(answer);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			Logger.debug("BTMuxConnection", "close: " + e);
		}
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	private void readLoop() {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String frame;
			while ((frame = readFrame(in)) != null) {
				boolean ack = ChannelFrames.ACK.equals(frame) || ChannelFrames.NACK.equals(frame);
				boolean event = !ack;
				synchronized (lock) {
					if (waiting && ack) {
						answer = frame;
						lock.notifyAll();
					} else if (waiting && replies != null && !ack) {
						replies.append(frame).append('|');
						event = false;
					}
				}
				if (event)
					channel.write(frame);
			}
		} catch (IOException e) {
			Logger.debug("BTMuxConnection", "read: " + e);
		}
		boolean lost = connected;
		disconnect();
		if (lost)
			channel.disconnect();
	}

	private static String readFrame(InputStream in) throws IOException {
		StringBuilder frame = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			frame.append((char) c);
			if (frame.length() > 2 && c == '#' && frame.charAt(frame.length() - 2) == '#')
				return frame.toString();
		}
		return null;
	}
}
