/*
 * When the new firmware dialog closes, it detaches the updater from the upgrade controller,
 * deactivates the controller and returns the updater's state to noState.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.DialogInterface;

class NewFirmwareDismissListener implements DialogInterface.OnDismissListener {
    final ShowNewFirmwareDialogRunnable parent;

    NewFirmwareDismissListener(ShowNewFirmwareDialogRunnable showNewFirmwareDialogRunnable) {
        this.parent = showNewFirmwareDialogRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The controller may be null; the state is reset to noState in either case.
        if (parent.updater.upgradeController != null) {
            parent.updater.upgradeController.removeListener(parent.updater);
            parent.updater.upgradeController.setActive(false);
            parent.updater.upgradeController.removeListener();
        }
        parent.updater.state = FirmwareState.noState;
    }
}
