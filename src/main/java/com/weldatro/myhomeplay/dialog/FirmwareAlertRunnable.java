/*
 * Builds and shows the firmware warning dialog with a title, the given message and one OK button.
 */
package com.weldatro.myhomeplay.dialog;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class FirmwareAlertRunnable implements Runnable{
    final FirmwareBlockFragment fragment;
    final String message;

    FirmwareAlertRunnable(FirmwareBlockFragment fragment, String  msg) {
        this.fragment = fragment;
        message = msg;
    }

    @Override
    public void run() {
        // The dialog is stored on the fragment so DismissAlertListener can reach it later.
        fragment.dialog = new AlertDialogView(fragment.getActivity());

        fragment.dialog.showTitle(fragment.getResources().getString(
                R.string.alert_massage));
        fragment.dialog.showMessage(message);
        fragment.dialog.showCenterButton(fragment.getResources().getString(
                R.string.ok));

        fragment.dialog.findViewById(R.id.btn_center).setOnClickListener(new DismissAlertListener(this));

        // Must run on the UI thread; FirmwareBlockFragment posts it with runOnUiThread.
        fragment.dialog.show();
    }
}
