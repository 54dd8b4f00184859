/*
 * Handles the invite-user OK button. Once the fragment's validate passes, it builds a yes/no
 * confirmation dialog naming the entered email. The dialog's No button dismisses it, and its Yes
 * button sends the invitation.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class InviteConfirmClickListener implements View.OnClickListener {
	final InviteUserFragment fragment;
	
	InviteConfirmClickListener(InviteUserFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// validate marks the offending fields itself, so a failed check just returns without
		// showing a dialog.
		if(!fragment.validate()) {
			return;
		}
		// The raw text is used in the message, while InviteSendClickListener later re-reads the
		// field trimmed and lowercased through readText.
		String email = fragment.emailField.getText().toString();

		// ============= confirm dialog =============
		final AlertDialogView confirmDialog = new AlertDialogView(fragment.getActivity());
		String msg = "";
		msg += fragment.getResources().getString(R.string.are_you_sure_yuo_to_allow);
		msg += " ";
		msg += email;
		msg += " ";
		msg += fragment.getResources().getString(R.string.to_control_your_plant);

		confirmDialog.showTitle(fragment.getResources().getString(R.string.invite_user));
		confirmDialog.showMessage(msg);
		// Hides the dialog's key input, since only the two buttons are used here.
		confirmDialog.getKeyEditText().setVisibility(View.GONE);
		confirmDialog.showCancelButton(fragment.getResources().getString(R.string.no));
		confirmDialog.showOkButton(fragment.getResources().getString(R.string.yes));
		// Left is the No button and right is Yes. Both listeners receive this listener, to reach
		// the fragment, and the dialog, so they can dismiss it.
		confirmDialog.getLeftButton().setOnClickListener(new InviteDialogDismissListener(this, confirmDialog));
		confirmDialog.getRightButton().setOnClickListener(new InviteSendClickListener(this, confirmDialog));
		confirmDialog.show();
	}

}
