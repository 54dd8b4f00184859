/*
 * Periodic poll that waits for a non-empty gateway id and a non-null, non-empty permission list,
 * then stops itself and sends one upgrade request. It gives up with FWBroken once the accumulated
 * time passes the timeout.
 */
package com.weldatro.myhomeplay.firmware2;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.utility.FirmwareStatus;

import java.util.TimerTask;

import ixralin.btcommlib.log.Logger;

class FirmwareTimeoutTask extends TimerTask {
    final FirmwareUpdater updater;

    FirmwareTimeoutTask(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void run() {
        Logger.info("MhpFWUpdate", "_timerTask is running");
        // statusTicks advances by statusPeriodMs on each run; with a period of 1000 and a timeout
        // of 60000, run 60 reaches exactly 60000 and keeps waiting, and run 61 reaches 61000 and
        // gives up, because the check is strictly greater.
        updater.statusTicks = updater.statusTicks + FirmwareUpdater.statusPeriodMs;
        if (updater.statusTicks > FirmwareUpdater.upgradeTimeoutMs) {
            updater.stopStatusTimer();
            updater.onNotifyValue(FirmwareStatus.FWBroken, "");
        } else if (!MhpApplication.getInstance().getGatewayId().equals("") && MhpApplication.getInstance().getPermissions() != null && !MhpApplication.getInstance().getPermissions().isEmpty()) {
            updater.stopStatusTimer();
            updater.sendUpgradeRequest();
        }
    }
}
