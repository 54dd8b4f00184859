/*
 * No button of the invite confirmation dialog. Clicking it only dismisses the dialog and leaves
 * both email fields as typed.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class InviteDialogDismissListener implements View.OnClickListener {
	final InviteConfirmClickListener parent;
	final AlertDialogView dialog;
	
	InviteDialogDismissListener(InviteConfirmClickListener parent, AlertDialogView dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
