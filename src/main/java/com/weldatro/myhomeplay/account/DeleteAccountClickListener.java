/*
 * Asks for confirmation before deleting the account. It builds an AlertDialogView with a title, a
 * message and no/yes buttons, shows it, and then attaches handlers. The left button gets
 * DeleteCancelClickListener, which only dismisses the dialog, and the right button gets
 * DeleteConfirmClickListener, which dismisses it and deletes the user.
 */
package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class DeleteAccountClickListener implements View.OnClickListener {
    final AccountSetupFragment fragment;

    DeleteAccountClickListener(AccountSetupFragment accountSetupFragment) {
        fragment = accountSetupFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialogView dialog = new AlertDialogView(fragment.getActivity());
        dialog.showTitle(fragment.getResources().getString(R.string.delete_account));
        dialog.showMessage(fragment.getResources().getString(R.string.delete_account_msg));
        dialog.showCancelButton(fragment.getResources().getString(R.string.no));
        dialog.showOkButton(fragment.getResources().getString(R.string.yes));
        dialog.show();
        // The handlers are attached after show(), and each one gets this listener (for the
        // fragment) and the dialog it must dismiss.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DeleteCancelClickListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new DeleteConfirmClickListener(this, dialog));
    }
}
