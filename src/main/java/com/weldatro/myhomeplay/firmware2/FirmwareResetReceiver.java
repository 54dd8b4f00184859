/*
 * Broadcast receiver that sets the updater's gateway status back to noStatus whenever its intent
 * arrives, ignoring the intent's content.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldatro.myhomeplay.utility.FirmwareStatus;

import ixralin.btcommlib.log.Logger;

class FirmwareResetReceiver extends BroadcastReceiver {
    final FirmwareUpdater updater;

    FirmwareResetReceiver(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("MhpFWUpdate", "Reset Upgrade state machine");
        // Only gatewayStatus is cleared; the updater's state, timers and dialogs stay as they are.
        updater.gatewayStatus = FirmwareStatus.noStatus;
    }
}
