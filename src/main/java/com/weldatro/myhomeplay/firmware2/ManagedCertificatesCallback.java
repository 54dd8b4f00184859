/*
 * Event callback that sends the no-error broadcast on each tick: the plain form when managed is
 * true, and the certificates flag alone when it is false.
 */
package com.weldatro.myhomeplay.firmware2;

import java.util.EnumSet;

import com.weldatro.myhomeplay.listeners.EventCallback;

class ManagedCertificatesCallback implements EventCallback {
    final FirmwareUpdater updater;
    final boolean managed;

    ManagedCertificatesCallback(FirmwareUpdater firmwareUpdater, boolean managed) {
        this.updater = firmwareUpdater;
        this.managed = managed;
    }

    @Override
    public void onTick() {
        if (managed) {
            updater.sendNoErrorBroadcast();
        } else {
            updater.sendNoErrorBroadcastWithFlags(EnumSet.of(FirmwareFlag.FIRMWARE_NOT_MANAGING_IXRALIN_CERTIFICATES));
        }
    }
}
