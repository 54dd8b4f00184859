/*
 * Local broadcast receiver, registered by the download fragment for the dismiss-dialog action
 * while it is resumed. It sends the user to the homepage only when the dialog type extra names the
 * device error dialog, and ignores other dialog types.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

class DismissReceiver extends BroadcastReceiver {
    final FirmwareDownloadCompleteFragment fragment;

    DismissReceiver(FirmwareDownloadCompleteFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("MhpFWIsDownloadedFragmet", "Goto home page");
        String dialogType = intent.getStringExtra(BaseErrorFragment.EXTRA_DIALOG_TYPE);
        if (dialogType.equals(BaseErrorFragment.DEVICE_ERROR_DIALOG)) {
            this.fragment.goToHomepage();
        }
    }
}
