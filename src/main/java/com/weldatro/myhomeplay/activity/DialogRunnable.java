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

	DialogRunnable(BaseActivity baseActivity, String title2, String message2, DialogInterface.OnDismissListener listener2) {
		this.activity = baseActivity;
		this.title = title2;
		this.message = message2;
		this.listener = listener2;
	}

	@Override
	public void run() {
		Resources resources = this.activity.getResources();
		final AlertDialogView dialog = new AlertDialogView(this.activity);
		dialog.showTitle(this.title);
		dialog.showMessage(this.message);
		dialog.showCenterButton(resources.getString(R.string.ok));
		// The lookup needs the dialog layout to contain btn_center once showCenterButton has run.
		View centerButton = dialog.findViewById(R.id.btn_center);
		centerButton.setOnClickListener(new DialogDismissListener(this, dialog));
		// The caller's listener runs when OK dismisses the dialog.
		dialog.setOnDismissListener(this.listener);
		dialog.show();
	}
}
