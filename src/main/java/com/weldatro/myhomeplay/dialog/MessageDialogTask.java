/*
 * Shows a one-button alert with a message supplied by the caller and runs on the UI thread through
 * runOnUiThread. BaseErrorFragment.showInOutWarning uses it for the no-location, indoor and
 * outdoor warnings.
 */
package com.weldatro.myhomeplay.dialog;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

/**
 * Class used to show a premade message dialog
 */
class MessageDialogTask implements Runnable {
    final BaseErrorFragment fragment;
    final String message;

    MessageDialogTask(BaseErrorFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // Unlike the device error task, this task always replaces the fragment's shared dialog
        // field, even when another dialog is still showing.
        fragment.dialog = new AlertDialogView(fragment.getActivity());
        fragment.dialog.showTitle(fragment.getResources().getString(R.string.alert_massage));
        fragment.dialog.showMessage(message);
        fragment.dialog.showCenterButton(fragment.getResources().getString(R.string.ok));

        fragment.dialog.findViewById(R.id.btn_center).setOnClickListener(new MessageDialogOkListener(this));
        fragment.dialog.show();
    }
}
