/*
 * Pressing OK on the device error dialog dismisses it, which in turn fires the dismiss broadcast
 * listener.
 */
package com.weldatro.myhomeplay.dialog;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
    final DeviceErrorDialogTask task;

    DialogOkClickListener(DeviceErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.dialog.dismiss();
    }
}
