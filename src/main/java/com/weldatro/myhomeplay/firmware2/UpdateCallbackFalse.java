/*
 * Event callback that calls showUpdateMessage(false) on each tick, the counterpart of
 * UpdateCallbackTrue.
 */
package com.weldatro.myhomeplay.firmware2;

import com.weldatro.myhomeplay.listeners.EventCallback;

class UpdateCallbackFalse implements EventCallback {
    final FirmwareUpdater updater;

    UpdateCallbackFalse(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onTick() {
        updater.showUpdateMessage(false);
    }
}
