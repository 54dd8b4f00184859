/*
 * Click handler for the dialog's OK button; it only dismisses the dialog, so any dismiss listener
 * set on that dialog then runs.
 */
package com.weldatro.myhomeplay.activity;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class DialogDismissListener implements View.OnClickListener {
	final DialogRunnable	parent;
	final AlertDialogView	dialog;

	DialogDismissListener(DialogRunnable parent, AlertDialogView dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
