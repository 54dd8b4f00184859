package com.weldatro.myhomeplay.discovery;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.listeners.DeviceCallback;

import java.util.TimerTask;

/**
 * Timer task getting called when on the receiving end of a gateway Scan request, we don't receive the response within
 * the allocated time
 */
class ScanTimeoutTask extends TimerTask {
    /**
     * The controller whose listeners are told that the scan answer did not arrive in time.
     */
    private final ScanController controller;

    /* package private */ScanTimeoutTask(ScanController controller) {
        super();

        this.controller = controller;
    }

    /**
     * When the timer ends the listeners are notified that the connection is not available
     */
    @Override
    public void run() {
        // This runs on the Timer's own thread, reports e_ConnNotAvailable to each listener, and
        // leaves scan state and dimension unchanged.
        Logger.verbose("MhpScanController", "_timerTask is running");

        for (DeviceCallback listener : this.controller.listeners) {
            listener.onDeviceReceived(new ChannelResult(this.controller.getListener().getState(), ErrorCode.e_ConnNotAvailable));
        }
    }
}
