/*
 * Closes the delete-account confirmation dialog, and does nothing else, when its cancel view is
 * clicked; DeleteAccountListener creates it and attaches it to the dialog's left button.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.AlertDialogView;

class CancelDialogListener implements OnClickListener {

    final AlertDialogView dialog;
    final DeleteAccountListener deleteListener;

    CancelDialogListener(final DeleteAccountListener fragment, final AlertDialogView dialog) {
        this.deleteListener = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }

}
