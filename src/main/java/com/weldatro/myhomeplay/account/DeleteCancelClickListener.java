/*
 * Cancel handler for the delete-account dialog: it closes the dialog and does nothing else, so the
 * account stays as it is.
 */
package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class DeleteCancelClickListener implements View.OnClickListener {
    final DeleteAccountClickListener parent;

    final AlertDialogView dialog;

    DeleteCancelClickListener(DeleteAccountClickListener deleteAccountListener, AlertDialogView alertDialog) {
        parent = deleteAccountListener;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
