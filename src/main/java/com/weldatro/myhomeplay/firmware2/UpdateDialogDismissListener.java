/*
 * Dismiss listener that moves to the current plant page when the dialog closes, unless the
 * updater's openedFromPlant is set.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.DialogInterface;

class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
    final FirmwareUpdater updater;

    UpdateDialogDismissListener(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.updater.openedFromPlant) {
            this.updater.gotoCurrentPlantPage();
        }
    }
}
