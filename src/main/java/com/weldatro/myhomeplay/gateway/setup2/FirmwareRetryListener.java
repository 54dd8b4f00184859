/*
 * Restarts the firmware version check when the user taps retry. If a check task exists, it sets
 * the waiting state, adds the fragment back as listener, requests the version again and shows the
 * connection progress. With no task, the tap does nothing.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

class FirmwareRetryListener implements View.OnClickListener {
	final GatewaySetupFragment fragment;

	FirmwareRetryListener(GatewaySetupFragment gatewaySetupFragment) {
		this.fragment = gatewaySetupFragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.firmwareCheckTask != null) {
			// The state is set before the request so callbacks from the restarted check see
			// waitForFwversion.
			this.fragment.state = GatewayState.waitForFwversion;
			
			// Adding the fragment back as listener is what lets its callbacks receive the answer
			// to the new request.
			this.fragment.firmwareCheckTask.addListener(this.fragment);
	    	this.fragment.firmwareCheckTask.requestFirmwareVersion();
	    	
			this.fragment.progressContainer.setVisibility(View.VISIBLE);
			View actionBar = this.fragment.getActivity().getActionBar().getCustomView();
			((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.fragment.getResources().getString(R.string.connection));
		}
	}

}
