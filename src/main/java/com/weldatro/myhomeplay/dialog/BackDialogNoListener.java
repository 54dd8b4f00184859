/*
 * Dismisses the back-to-homepage confirmation that BaseErrorFragment builds for the back_home
 * behavior, and stays on the current screen.
 */
package com.weldatro.myhomeplay.dialog;

import android.view.View;

class BackDialogNoListener implements View.OnClickListener {
    final BaseErrorFragment fragment;

    BackDialogNoListener(BaseErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();

    }
}
