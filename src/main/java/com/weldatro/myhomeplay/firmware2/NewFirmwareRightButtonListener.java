package com.weldatro.myhomeplay.firmware2;

import android.view.View;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.Location;

class NewFirmwareRightButtonListener implements View.OnClickListener {
    final ShowNewFirmwareDialogRunnable parent;

    NewFirmwareRightButtonListener(ShowNewFirmwareDialogRunnable showNewFirmwareDialogRunnable) {
        this.parent = showNewFirmwareDialogRunnable;
    }

    @Override
    public void onClick(View v) {
        // The upgrade can only be started from inside the home network
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            // With no controller nothing happens, and the dialog stays open.
            if (parent.updater.upgradeController != null) {
                // The state is set and the listener added before startDownload, so a response
                // arriving at once is handled in waitForResponse.
                parent.updater.state = FirmwareState.waitForResponse;
                parent.updater.upgradeController.addListener(parent.updater);
                parent.updater.upgradeController.startDownload();
            }
        } else {
            // Outside the home network, the prompt closes, which stops the controller, and the
            // indoor-mode dialog replaces it.
            parent.updater.waitDialog.dismiss();
            parent.updater.showIndoorModeDialog();
        }
    }
}
