/*
 * Closes the bug-report result dialog and then notifies the report fragment's callback, if one is
 * set, whether or not the send succeeded.
 */
package com.weldatro.myhomeplay.dialog;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class DismissReportListener implements View.OnClickListener{
    final AlertDialogView dialog;
    final SendReportListener sendListener;

    DismissReportListener(SendReportListener reportListener, AlertDialogView alertDialogView) {
        sendListener = reportListener;
        dialog = alertDialogView;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();

        // The callback is optional, so it is checked for null before use.
        if (sendListener.fragment.listener != null)
            sendListener.fragment.listener.onEvent();
    }
}
