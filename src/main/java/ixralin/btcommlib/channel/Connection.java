/*
 * Contract for an open link that can send an object, be closed, and report whether it is still up.
 */
package ixralin.btcommlib.channel;

public interface Connection {
	void write(Object msg);
	void disconnect();
	boolean isConnected();
}
