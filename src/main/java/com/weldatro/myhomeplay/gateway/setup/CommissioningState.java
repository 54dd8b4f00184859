package com.weldatro.myhomeplay.gateway.setup;

/**
 * This enum gather the possible states for the automate
 */
enum CommissioningState {
	/**
	 * Ordinals are passed in bundles, so reordering changes the STATE values.
	 */
	nostate, waitForCommissioning, ended
}
