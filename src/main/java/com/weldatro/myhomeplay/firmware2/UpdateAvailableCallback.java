/*
 * Event callback that on each tick shows the upgrade result with false, then broadcasts no error
 * with both firmware flags set.
 */
package com.weldatro.myhomeplay.firmware2;

import java.util.EnumSet;

import com.weldatro.myhomeplay.listeners.EventCallback;

class UpdateAvailableCallback implements EventCallback {
    final FirmwareUpdater updater;

    UpdateAvailableCallback(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onTick() {
        updater.showUpgradeResult(false);
        updater.sendNoErrorBroadcastWithFlags(EnumSet.of(FirmwareFlag.FIRMWARE_NOT_MANAGING_IXRALIN_CERTIFICATES, FirmwareFlag.FIRMWARE_UPDATE_AVAILABLE));
    }
}
