package com.weldatro.myhomeplay.datetime;

/*
States of the gateway association procedure.
*/

enum AssociationState {
	/**
	 * With nostate, onFrame ignores every frame.
	 */
	nostate,
	waitForAssociation,
	ended,
}
