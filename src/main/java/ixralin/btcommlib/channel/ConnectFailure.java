/*
 * Results of a connection attempt, where NONE means no failure and the others separate SSL errors
 * from general ones.
 */
package ixralin.btcommlib.channel;

public enum ConnectFailure {
	NONE,
	NOT_CONNECTED_GENERAL_ERROR,
	NOT_CONNECTED_SSL_ERROR
}
