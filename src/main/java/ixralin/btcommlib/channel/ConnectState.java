/*
 * Outcome of a connection attempt: connected, or failed with either an SSL error or a general
 * error.
 */
package ixralin.btcommlib.channel;

public enum  ConnectState {
	CONNECTED,
	FAILED_TO_CONNECT_SSL_ERROR,
	FAILED_TO_CONNECT_GENERAL_ERROR
}
