package com.weldatro.myhomeplay.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final BaseActivity activity;
	final int		messageResId;

	ToastRunnable(BaseActivity activity2, int messageResId) {
		this.activity = activity2;
		this.messageResId = messageResId;
	}

	@Override
	public void run() {
		// The application context lets the toast show after the activity has finished.
		Toast.makeText(this.activity.getApplicationContext(), this.messageResId, Toast.LENGTH_LONG).show();
	}
}
