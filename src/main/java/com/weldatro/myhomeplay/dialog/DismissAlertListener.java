/*
 * Closes the firmware alert when its single button is pressed, reading the dialog from the
 * fragment at click time.
 */
package com.weldatro.myhomeplay.dialog;

import android.view.View;

class DismissAlertListener implements View.OnClickListener{
final FirmwareAlertRunnable alert;

    DismissAlertListener(FirmwareAlertRunnable alertRunnable) {
        alert = alertRunnable;
    }

    @Override
    public void onClick(View view) {
        alert.fragment.dialog.dismiss();
    }
}
