/*
 * Asks for confirmation before the account is deleted. It builds an AlertDialogView with a title,
 * a message and no/yes buttons, then shows it. It attaches CancelDialogListener to the left button
 * and ConfirmDeleteListener to the right one.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class DeleteAccountListener implements OnClickListener {

    final ContractFragment fragment;

    DeleteAccountListener(final ContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final AlertDialogView dialog = new AlertDialogView(this.fragment.getActivity());
        dialog.showTitle(this.fragment.getResources().getString(R.string.delete_account));
        dialog.showMessage(this.fragment.getResources().getString(
                                                                  R.string.delete_account_msg));
        dialog.showCancelButton(this.fragment.getResources().getString(
                                                                       R.string.no));
        dialog.showOkButton(this.fragment.getResources().getString(
                                                                   R.string.yes));
        dialog.show();

        // Both listeners get this object so they can reach the fragment. Cancel only dismisses the
        // dialog, while confirm dismisses it and then deletes the user.
        final View cancelView = dialog.findViewById(R.id.btn_left);
        cancelView.setOnClickListener(new CancelDialogListener(this, dialog));
        final View okView = dialog.findViewById(R.id.btn_right);
        okView.setOnClickListener(new ConfirmDeleteListener(this, dialog));
    }

}
