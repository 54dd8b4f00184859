/*
 * Reacts to the end of a firmware upgrade request. It hides the progress and unregisters the
 * fragment's gatewayReceiver. When the broadcast says the firmware was already current, it shows a
 * one-button alert stored in the fragment's progressDialog.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

/**
 * Broadcast Receiver of GatewaySetupFragment that hides the progress and reports an already updated firmware
 */
class FirmwareUpdateReceiver extends BroadcastReceiver {
	final GatewaySetupFragment fragment;
	FirmwareUpdateReceiver(GatewaySetupFragment fragment) { this.fragment = fragment; }
	
	@Override
    public void onReceive(Context context, Intent intent) {
		fragment.progressContainer.setVisibility(View.GONE);
		LocalBroadcastManager.getInstance(this.fragment.getActivity()).unregisterReceiver(fragment.gatewayReceiver);
        // A missing "already_update" extra counts as false, so no alert is shown in that case.
        boolean alreadyUpdated = intent.getBooleanExtra("already_update", false);
        if (alreadyUpdated) {
        	this.showUpdateDialog();
        }
    }
	
	private void showUpdateDialog() {
		// A dialog that is already showing is left as it is, so repeated broadcasts never stack a
		// second alert. The same progressDialog field is also used by the firmware version dialog,
		// so either one blocks the other.
		if (this.fragment.progressDialog == null || !this.fragment.progressDialog.isShowing()) {
        	this.fragment.progressDialog = new AlertDialogView(this.fragment.getActivity());
        	this.fragment.progressDialog.showTitle(this.fragment.getResources().getString(R.string.alert_massage));
        	this.fragment.progressDialog.showMessage(this.fragment.getResources().getString(R.string.firmware_uptated));
        	this.fragment.progressDialog.showCenterButton(this.fragment.getResources().getString(R.string.ok));
        	this.fragment.progressDialog.findViewById(R.id.btn_center).setOnClickListener(new AlertDismissListener(this));
        	this.fragment.progressDialog.show();
        }		
	}
}
