/*
 * Defines five named session types as the constants of one enum.
 */
package ixralin.btcommlib.channel;

public enum SessionType {
	None,
	Open,
	XOpen,
	OpenMux,
	Rest
}
