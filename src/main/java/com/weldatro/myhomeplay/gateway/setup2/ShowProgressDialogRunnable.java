/*
 * Shows a progress dialog with the device-edit title and wait text, stored in replaceDialog so
 * that DismissProgressDialogRunnable can close it.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ShowProgressDialogRunnable implements Runnable {
    final ItemOperationFragment fragment;

    ShowProgressDialogRunnable(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void run() {
        // Each run creates a new dialog and overwrites the field, so only the latest dialog can be
        // dismissed through it.
        this.fragment.replaceDialog = new AlertDialogView(this.fragment.getActivity());
        this.fragment.replaceDialog.showTitle(this.fragment.getResources().getString(R.string.dialog_device_edit_title));
        this.fragment.replaceDialog.showMessage(this.fragment.getResources().getString(R.string.dialog_device_edit_wait_text));
        this.fragment.replaceDialog.setProgressVisible(true);
        this.fragment.replaceDialog.show();
    }
}
