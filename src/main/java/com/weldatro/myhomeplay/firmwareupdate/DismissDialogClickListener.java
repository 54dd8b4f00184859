/*
 * Closes the indoor-mode alert when its centre button is pressed; showIndoorModeAlert attaches
 * this listener to that button.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final FirmwareDownloadCompleteFragment fragment;

    DismissDialogClickListener(FirmwareDownloadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.alertDialog.dismiss();
    }
}
