/*
 * Click handler that closes the updater's indoor mode dialog, read from the updater at click time.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FirmwareUpdater updater;

    DismissClickListener(FirmwareUpdater firmwareUpdater) {
        this.updater = firmwareUpdater;
    }

    @Override
    public void onClick(View v) {
        updater.indoorModeDialog.dismiss();
    }
}
