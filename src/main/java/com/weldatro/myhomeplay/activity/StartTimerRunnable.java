/*
 * Shows the homepage's result container and starts a one-shot timeout: after refreshDelayMs
 * milliseconds a TimeoutTask calls onDisconnected.
 */
package com.weldatro.myhomeplay.activity;

import android.view.View;

import java.util.Timer;

import ixralin.btcommlib.log.Logger;

class StartTimerRunnable implements Runnable {
    final MhpHomepageActivity activity;

    StartTimerRunnable(final MhpHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any earlier timer is cancelled first, so only the latest start can time out.
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
            activity.refreshTimer = null;
        }
        activity.refreshTimer = new Timer();
        activity.resultContainer.setVisibility(View.VISIBLE);
        activity.refreshTask = new TimeoutTask(this);
        Logger.info("MhpHomePageActivity", "Start timer");
        activity.refreshTimer.schedule(activity.refreshTask, MhpHomepageActivity.refreshDelayMs.intValue());
    }
}
