/*
 * Builds and shows the yes/no abort confirmation as a Runnable, which BaseErrorFragment's back-key
 * handling posts through runOnUiThread. The new dialog is stored in the fragment's shared dialog
 * field, which both button listeners later read to dismiss it.
 */
package com.weldatro.myhomeplay.dialog;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

/**
 * Class used to show a customized dialog before aborting
 */
class AbortDialogTask implements Runnable {
    final BaseErrorFragment fragment;
    final String message;

    AbortDialogTask(BaseErrorFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {

        fragment.dialog = new AlertDialogView(fragment.getActivity());
        fragment.dialog.showTitle(fragment.getResources().getString(R.string.dialog_abort_title));

        // A null message, as passed by the plain abort behavior, falls back to the default abort
        // text; abort_reset passes the reset message instead.
        if (message != null) {
            fragment.dialog.showMessage(message);
        }
        else {
            fragment.dialog.showMessage(fragment.getResources().getString(R.string.dialog_abort_msg));
        }
        fragment.dialog.showCancelButton(fragment.getResources().getString(R.string.no));
        fragment.dialog.showOkButton(fragment.getResources().getString(R.string.yes));

        // The left button is No and the right button is Yes; both listeners reach the fragment
        // through this task.
        fragment.dialog.findViewById(R.id.btn_left).setOnClickListener(new AbortDialogNoListener(this));

        fragment.dialog.findViewById(R.id.btn_right).setOnClickListener(new AbortDialogYesListener(this));

        fragment.dialog.show();
    }
}
