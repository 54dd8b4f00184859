package com.weldatro.myhomeplay.datetime;

/*
States of the gateway commissioning procedure.
*/

enum CommissioningState {
	/**
	 * waitForCommissioning is set only after the frame is queued.
	 */
	nostate,
	waitForCommissioning,
	ended,
}
