/*
 * Dismisses the firmware version dialog held in the fragment's progressDialog when its center OK
 * button is tapped.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class FirmwareVersionDismissListener implements View.OnClickListener {
	final FirmwareVersionRunnable runnable;

	FirmwareVersionDismissListener(FirmwareVersionRunnable firmwareVersionRunnable) {
		this.runnable = firmwareVersionRunnable;
	}

	@Override
	public void onClick(View v) {
		this.runnable.fragment.progressDialog.dismiss();
	}

}
