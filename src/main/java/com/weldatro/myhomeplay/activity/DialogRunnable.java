/*
 * Builds and shows a titled message dialog with a single OK button; BaseActivity.showConfirmDialog
 * hands it to runOnUiThread, so the dialog is created on the UI thread.
 */
package com.weldatro.myhomeplay.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class DialogRunnable implements Runnable {
	final BaseActivity					activity;
	final String						title;
	final String						message;
	final DialogInterface.OnDismissListener	listener;

	DialogRunnable(BaseActivity baseActivity, String title, String message, DialogInterface.OnDismissListener listener) {
		this.activity = baseActivity;
		this.title = title;
		this.message = message;
		this.listener = listener;
	}

	@Override
	public void run() {
		Resources resources = this.activity.getResources();
		final AlertDialogView dialog = new AlertDialogView(this.activity);
		dialog.showTitle(this.title);
		dialog.showMessage(this.message);
		dialog.showCenterButton(resources.getString(R.string.ok));
		// The OK button is looked up by id after showCenterButton and given a listener that
		// dismisses the dialog.
		View centerButton = dialog.findViewById(R.id.btn_center);
		centerButton.setOnClickListener(new DialogDismissListener(this, dialog));
		// The caller's listener fires when the dialog is dismissed, including the dismissal
		// triggered by OK.
		dialog.setOnDismissListener(this.listener);
		dialog.show();
	}
}
