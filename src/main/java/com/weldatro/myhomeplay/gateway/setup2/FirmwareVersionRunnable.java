/*
 * Shows the gateway's firmware version in a one-button dialog, built from the first three
 * dimension values of the received status message. It reuses the fragment's progressDialog field
 * and does nothing while that dialog is already showing.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;

class FirmwareVersionRunnable implements Runnable {
	final GatewaySetupFragment fragment;
	final EventStatusDimension firmwareInfo;

	FirmwareVersionRunnable(GatewaySetupFragment gatewaySetupFragment,
			EventStatusDimension firmwareInfo) {
		this.fragment = gatewaySetupFragment;
		this.firmwareInfo = firmwareInfo;
	}
	
	@Override
	public void run() {
		if (this.fragment.progressDialog == null || !this.fragment.progressDialog.isShowing()) {
        	this.fragment.progressDialog = new AlertDialogView(this.fragment.getActivity());
			this.fragment.progressDialog.showTitle(this.fragment.getResources().getString(R.string.firmware_version));
			// [0].[1].[2] format
			this.fragment.progressDialog.showMessage(this.fragment.getResources().getString(R.string.firmware_version_msg) + " " + this.firmwareInfo.getDimValues()[0] + "." + this.firmwareInfo.getDimValues()[1] + "." + this.firmwareInfo.getDimValues()[2]);
			this.fragment.progressDialog.showCenterButton(this.fragment.getResources().getString(R.string.ok));
			this.fragment.progressDialog.findViewById(R.id.btn_center).setOnClickListener(new FirmwareVersionDismissListener(this));
	    	this.fragment.progressDialog.show();
		}
	}

}
