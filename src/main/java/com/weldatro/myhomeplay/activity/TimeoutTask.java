/*
 * Timer task that, once the delay passes, calls the homepage's onDisconnected on the Timer's
 * background thread rather than the UI thread.
 */
package com.weldatro.myhomeplay.activity;

import java.util.TimerTask;

import ixralin.btcommlib.log.Logger;

class TimeoutTask extends TimerTask {
    final StartTimerRunnable runnable;

    TimeoutTask(final StartTimerRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Logger.info("MhpHomePageActivity", "Task is running");
        runnable.activity.onDisconnected();
    }
}
