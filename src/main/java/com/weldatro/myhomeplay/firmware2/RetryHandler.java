/*
 * Handler that treats every message, whatever it contains, as a retry and sends another upgrade
 * request on the looper of the thread that created it.
 */
package com.weldatro.myhomeplay.firmware2;

import android.os.Handler;
import android.os.Message;

import ixralin.btcommlib.log.Logger;

class RetryHandler extends Handler {
    final FirmwareUpdater updater;

    RetryHandler(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("MhpFWUpdate", "Retry");
        updater.sendUpgradeRequest();
    }
}
