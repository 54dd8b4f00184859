/*
 * Turns the fragment's confirmDialog into a result message. It hides the progress, wires a centre
 * OK button to ResultDialogOkListener, and picks the text by whether the ChannelResult is an
 * error.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import com.weldatro.myhomeplay.R;
import ixralin.btcommlib.channel.ChannelResult;

class ShowResultDialogRunnable implements Runnable {
    final ItemOperationFragment fragment;
    final ChannelResult result;

    ShowResultDialogRunnable(ItemOperationFragment itemOperationFragment, ChannelResult channelResult) {
        this.fragment = itemOperationFragment;
        this.result = channelResult;
    }

    public void run() {
        this.fragment.confirmDialog.setProgressVisible(false);
        this.fragment.confirmDialog.showCenterButton(this.fragment.getResources().getString(R.string.ok));
        this.fragment.confirmDialog.findViewById(R.id.btn_center).setOnClickListener(new ResultDialogOkListener(this));
        // Any result that is not an error shows the ok text, not only one specific success code.
        if (!this.result.isError()) {
            this.fragment.confirmDialog.showMessage(this.fragment.getResources().getString(R.string.dialog_device_edit_ok_text));
        } else {
            this.fragment.confirmDialog.showMessage(this.fragment.getResources().getString(R.string.dialog_device_edit_error_text));
        }
        this.fragment.confirmDialog.show();
    }
}
