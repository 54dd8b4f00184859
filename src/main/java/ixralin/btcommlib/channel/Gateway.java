/*
 * Request and response contract for a gateway: requests built from parameters or from a frame plus
 * arguments, and handling of an incoming message, each return a ChannelResult, and close ends the
 * gateway.
 */
package ixralin.btcommlib.channel;

import java.util.ArrayList;

public interface Gateway {
	ChannelResult request(ChannelParams params);
	ChannelResult request(Object frame, ArrayList<Object> args);
	ChannelResult handleResponse(Object msg);
	void close();
}
