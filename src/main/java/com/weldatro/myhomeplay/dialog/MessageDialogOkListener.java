/*
 * Closes the message dialog built by MessageDialogTask when its centered OK button is pressed.
 */
package com.weldatro.myhomeplay.dialog;

import android.view.View;

class MessageDialogOkListener implements View.OnClickListener {
    final MessageDialogTask task;

    MessageDialogOkListener(MessageDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.dialog.dismiss();
    }
}
