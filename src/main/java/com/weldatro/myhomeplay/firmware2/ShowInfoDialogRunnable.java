/*
 * Runnable that builds and shows an alert with the given message and a single OK button. It stores
 * the alert in the updater's waitDialog so that DialogOkClickListener can dismiss it, and the
 * caller's dismiss listener runs when it closes.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.DialogInterface;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ShowInfoDialogRunnable implements Runnable {
    final FirmwareUpdater updater;
    final String message;
    final DialogInterface.OnDismissListener listener;

    ShowInfoDialogRunnable(FirmwareUpdater firmwareUpdater, String str, DialogInterface.OnDismissListener onDismissListener) {
        this.updater = firmwareUpdater;
        this.message = str;
        this.listener = onDismissListener;
    }

    @Override
    public void run() {
        // This replaces waitDialog even when a dialog is already showing, unlike
        // ShowNewFirmwareDialogRunnable.
        updater.waitDialog = new AlertDialogView(updater.activity);
        updater.waitDialog.showTitle(updater.activity.getResources().getString(R.string.alert_massage));
        updater.waitDialog.findViewById(R.id.btn_center).setOnClickListener(new DialogOkClickListener(this));
        updater.waitDialog.showMessage(this.message);
        updater.waitDialog.setOnDismissListener(this.listener);
        updater.waitDialog.showCenterButton(updater.activity.getResources().getString(R.string.ok));
        updater.waitDialog.show();
    }
}
