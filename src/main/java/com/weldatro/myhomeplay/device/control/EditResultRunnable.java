/*
 * Turns the loading dialog into a result dialog when the device edit reply arrives. It hides the
 * progress, adds an OK button, shows the success or error text and records the outcome in the
 * fragment's saved flag.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.R;
import ixralin.btcommlib.channel.ChannelResult;

class EditResultRunnable implements Runnable {

	final EditItemFragment fragment;
	final ChannelResult    result;

	EditResultRunnable(EditItemFragment fragment, ChannelResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	public void run() {
		this.fragment.loadingDialog.setProgressVisible(false);
		this.fragment.loadingDialog.showCenterButton(this.fragment.getResources().getString(R.string.ok));
		// The button reads saved, which is set just below, before any click can happen.
		this.fragment.loadingDialog.findViewById(R.id.btn_center).setOnClickListener(new ResultDialogClickListener(this));
		if(!result.isError()) {
			this.fragment.saved = true;
			this.fragment.loadingDialog.showMessage(this.fragment.getResources().getString(R.string.dialog_device_edit_ok_text));
		} else {
			this.fragment.saved = false;
			this.fragment.loadingDialog.showMessage(this.fragment.getResources().getString(R.string.dialog_device_edit_error_text));
		}
	}
}
