/*
 * Shows a single-button alert for a failed device request; BaseErrorFragment.handleDeviceError
 * posts it to the UI thread. Pressing OK dismisses the alert, and every dismissal sends a local
 * broadcast tagged as a device error dialog.
 */
package com.weldatro.myhomeplay.dialog;

import ixralin.btcommlib.channel.ChannelResult;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

/**
 * Class used to show an error dialog when a device error occurs
 */
class DeviceErrorDialogTask implements Runnable {

    final BaseErrorFragment fragment;
    final ChannelResult error;

    DeviceErrorDialogTask(BaseErrorFragment fragment, ChannelResult result) {
        this.fragment = fragment;
        this.error = result;
    }

    @Override
    public void run() {
        // No new dialog is built while the fragment's dialog is still on screen, so repeated
        // device errors do not stack alerts and the first error's text stays shown.
        if (fragment.dialog == null || !fragment.dialog.isShowing()) {
            fragment.dialog = new AlertDialogView(fragment.getActivity());
            fragment.dialog.showTitle(fragment.getResources().getString(R.string.alert_massage));
            // e_GenericError gets the connection-unavailable text, and every other error code gets
            // the generic device error text.
            switch (error.getErrorCode()) {
            case e_GenericError:
                fragment.dialog.showMessage(fragment.getResources().getString(R.string.internet_connection_temp_unavailable));
                break;
            default:
                fragment.dialog.showMessage(fragment.getResources().getString(R.string.dialog_device_error_text));
                break;
            }
            fragment.dialog.showCenterButton(fragment.getResources().getString(R.string.ok));

            fragment.dialog.findViewById(R.id.btn_center).setOnClickListener(new DialogOkClickListener(this));

            fragment.dialog.setOnDismissListener(new DialogDismissBroadcastListener(this));
            fragment.dialog.show();
        }
    }
}
