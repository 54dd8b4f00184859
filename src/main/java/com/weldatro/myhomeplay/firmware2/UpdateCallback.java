/*
 * Event callback that calls showUpdateMessage(true) on each tick, the same call UpdateCallbackTrue
 * makes.
 */
package com.weldatro.myhomeplay.firmware2;

import com.weldatro.myhomeplay.listeners.EventCallback;

class UpdateCallback implements EventCallback {
    final FirmwareUpdater updater;

    UpdateCallback(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onTick() {
        updater.showUpdateMessage(true);
    }
}
