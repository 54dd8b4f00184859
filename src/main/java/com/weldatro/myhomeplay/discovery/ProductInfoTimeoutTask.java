package com.weldatro.myhomeplay.discovery;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.listeners.DeviceCallback;

import java.util.TimerTask;

/**
 * Timer task getting called when on the receiving end of a gateway ProductInfo request, we don't receive the response
 * within the allocated time
 */
class ProductInfoTimeoutTask extends TimerTask {
    /**
     * The controller whose listeners are told that no answer arrived in time.
     */
    private final ProductInfoController controller;

    /* package private */ProductInfoTimeoutTask(ProductInfoController controller) {
        super();

        this.controller = controller;
    }

    /**
     * When the timer ends the listeners are notified that the connection is not available
     */
    @Override
    public void run() {
        // This runs on the Timer's own thread and calls listeners from there. The controller state
        // is left unchanged, so a late answer is still processed.
        Logger.verbose("MhpProductInfoController", "_timerTask is running");

        for (DeviceCallback listener : this.controller.listeners) {
            listener.onDeviceReceived(new ChannelResult(this.controller.getListener().getState(), ErrorCode.e_ConnNotAvailable));
        }
    }
}
