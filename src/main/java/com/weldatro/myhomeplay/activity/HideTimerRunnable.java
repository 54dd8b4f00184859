/*
 * Hides the homepage's result container and cancels any running refresh timer, clearing the field
 * so a later StartTimerRunnable creates a fresh Timer.
 */
package com.weldatro.myhomeplay.activity;

import android.view.View;

import ixralin.btcommlib.log.Logger;

class HideTimerRunnable implements Runnable {
	final MhpHomepageActivity activity;

	HideTimerRunnable(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.resultContainer.setVisibility(View.GONE);
		if (this.activity.refreshTimer != null) {
			Logger.debug("TIMER", "timer canceled");
			this.activity.refreshTimer.cancel();
			this.activity.refreshTimer = null;
		}
	}
}
