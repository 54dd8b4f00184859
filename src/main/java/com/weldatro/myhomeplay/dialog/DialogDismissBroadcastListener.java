/*
 * When the device error dialog is dismissed, by OK or any other way, sends a local broadcast whose
 * dialog_type extra is DEVICE_ERROR_DIALOG, using the fragment's activity as the context.
 */
package com.weldatro.myhomeplay.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class DialogDismissBroadcastListener implements DialogInterface.OnDismissListener {

    final DeviceErrorDialogTask task;

    DialogDismissBroadcastListener(DeviceErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent i = new Intent("com.legrand.DISMISS_DIALOG");
        i.putExtra(BaseErrorFragment.EXTRA_DIALOG_TYPE, BaseErrorFragment.DEVICE_ERROR_DIALOG);
        LocalBroadcastManager.getInstance(task.fragment.getActivity()).sendBroadcast(i);

    }

}
