/*
 * Shows a long toast of the given string resource using the application context; BaseActivity
 * posts it with a one-second delay.
 */
package com.weldatro.myhomeplay.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final BaseActivity activity;
	final int		messageResId;

	ToastRunnable(BaseActivity activity, int messageResId) {
		this.activity = activity;
		this.messageResId = messageResId;
	}

	@Override
	public void run() {
		Toast.makeText(this.activity.getApplicationContext(), this.messageResId, Toast.LENGTH_LONG).show();
	}
}
