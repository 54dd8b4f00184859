/*
 * Three outcomes of an acknowledgement, visible only inside this package: rejected, accepted or
 * timed out.
 */
package ixralin.btcommlib.channel;

enum AckStatus {
	KO, OK, T_OUT
}
