/*
 * Closes the dialog it was built with when the button is clicked, and does not touch the setup
 * screen.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class DismissDialogListener implements View.OnClickListener {

	final NetworkClickListener owner;
	final AlertDialogView dialog;

	DismissDialogListener(NetworkClickListener owner, AlertDialogView dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
