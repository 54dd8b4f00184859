/*
 * Confirm button handler that starts the firmware upgrade only while the app reports the Indoor
 * location, and otherwise shows the indoor-mode alert. The state is set to waitForResponse before
 * the listener is attached and startUpgrade is called, so the result is handled by the upgrade
 * branch of onDeviceReceived.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.view.View;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.Location;

class ConfirmClickListener implements View.OnClickListener {

    final FirmwareDownloadCompleteFragment fragment;

    ConfirmClickListener(FirmwareDownloadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MhpApplication app = MhpApplication.getInstance();
        if (app.getLocation().equals(Location.Indoor)) {
            if (this.fragment.upgradeService != null) {
                this.fragment.state = FirmwareState.waitForResponse;
                this.fragment.upgradeService.addListener();
                this.fragment.upgradeService.addListener(this.fragment);
                this.fragment.upgradeService.startUpgrade();
            }
        } else {
            this.fragment.showIndoorModeAlert();
        }
    }
}
