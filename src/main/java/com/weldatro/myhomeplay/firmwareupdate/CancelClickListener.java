/*
 * Cancel button handler that detaches the download fragment from the upgrade controller, so no
 * later upgrade result reaches it, and then calls goToHomepage, which also saves the checkbox.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final FirmwareDownloadCompleteFragment fragment;

    CancelClickListener(FirmwareDownloadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.upgradeService != null) {
            this.fragment.upgradeService.removeListener(this.fragment);
            this.fragment.upgradeService.removeListener();
        }
        this.fragment.goToHomepage();
    }
}
