/*
 * Event callback that sends the updater's plain no-error broadcast, without flags, on every tick.
 */
package com.weldatro.myhomeplay.firmware2;

import com.weldatro.myhomeplay.listeners.EventCallback;

class UpdaterResetCallback implements EventCallback {
    final FirmwareUpdater updater;

    UpdaterResetCallback(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onTick() {
        updater.sendNoErrorBroadcast();
    }
}
