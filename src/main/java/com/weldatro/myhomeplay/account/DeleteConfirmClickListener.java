/*
 * Confirm handler for the delete-account dialog. It dismisses the dialog and then asks a new
 * UserController, built on the fragment's activity, to delete the user.
 */
package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.UserController;

class DeleteConfirmClickListener implements View.OnClickListener {
    final DeleteAccountClickListener parent;

    final AlertDialogView dialog;

    DeleteConfirmClickListener(DeleteAccountClickListener deleteAccountListener, AlertDialogView alertDialog) {
        parent = deleteAccountListener;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The fragment is reached through the parent listener. Its activity must be a
        // BaseActivity, or the cast throws ClassCastException.
        BaseActivity activity = (BaseActivity)parent.fragment.getActivity();
        UserController controller = new UserController(activity);
        controller.deleteUser();
    }
}
