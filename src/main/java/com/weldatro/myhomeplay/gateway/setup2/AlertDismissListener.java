/*
 * Closes the fragment's progressDialog when the center button of the "firmware already updated"
 * alert is tapped.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class AlertDismissListener implements View.OnClickListener {
	final FirmwareUpdateReceiver receiver;

	AlertDismissListener(FirmwareUpdateReceiver firmwareUpdateReceiver) {
		this.receiver = firmwareUpdateReceiver;
	}

	@Override
	public void onClick(View v) {
    	this.receiver.fragment.progressDialog.dismiss();
	}

}
