/*
 * Receives the HandshakeResult of a handshake once it is available.
 */
package ixralin.btcommlib.channel;

public interface ResultCallback {
	void onResult(HandshakeResult ch);
}
