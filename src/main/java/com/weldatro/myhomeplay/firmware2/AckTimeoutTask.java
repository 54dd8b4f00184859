/*
 * Timer job for the ack wait: if pendingStop is set it clears it and resends the upgrade request
 * only while upgradeTimerRunning holds; if pendingStop is unset it only logs that no ack arrived.
 */
package com.weldatro.myhomeplay.firmware2;

import java.util.TimerTask;

import ixralin.btcommlib.log.Logger;

class AckTimeoutTask extends TimerTask {
    final FirmwareUpdater updater;

    AckTimeoutTask(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void run() {
        Logger.info("MhpFWUpdate", "_timerTask is running");
        if (updater.pendingStop) {
            updater.pendingStop = false;
            if (updater.upgradeTimerRunning) {
                updater.sendUpgradeRequest();
                return;
            }
            return;
        }
        Logger.error("MhpFWUpdate", "Cannot send I have not receive the ACK");
    }
}
