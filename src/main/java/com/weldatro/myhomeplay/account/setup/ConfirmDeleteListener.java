/*
 * Handles the confirming view of the delete-account dialog. It closes the dialog first. Then it
 * asks a UserController, built on the contract fragment's activity, to delete the user.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.UserController;

class ConfirmDeleteListener implements OnClickListener {

    final DeleteAccountListener deleteListener;
    final AlertDialogView dialog;

    ConfirmDeleteListener(final DeleteAccountListener fragment, final AlertDialogView dialog) {
        this.deleteListener = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
        // The fragment's activity is cast to BaseActivity, so the host activity must be one.
        new UserController((BaseActivity) this.deleteListener.fragment.getActivity()).deleteUser();
    }

}
