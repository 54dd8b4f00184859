/*
 * Closes the shared abort dialog when its left "No" button is pressed, leaving the plant and the
 * current screen untouched.
 */
package com.weldatro.myhomeplay.dialog;

import android.view.View;

class AbortDialogNoListener implements View.OnClickListener {
    final AbortDialogTask task;

    AbortDialogNoListener(AbortDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.dialog.dismiss();

    }
}
