/*
 * Closes the edit fragment's loading dialog if one exists and is still showing; the fragment's
 * dismissDialog posts it to the UI thread.
 */
package com.weldatro.myhomeplay.device.control;

import ixralin.btcommlib.log.Logger;

class DismissDialogRunnable implements Runnable {

	final EditItemFragment fragment;

	DismissDialogRunnable(EditItemFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// The dialog is null before the first save and may already be closed by the result
		// dialog's OK button.
		if((fragment.loadingDialog != null) && fragment.loadingDialog.isShowing()) {
			Logger.debug("MhpEditItemFragment", "Dialog is dismissed");
			fragment.loadingDialog.dismiss();
		}
	}
}
