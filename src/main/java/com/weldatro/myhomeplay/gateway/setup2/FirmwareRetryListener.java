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
		// Does nothing when no firmware check task exists.
		if (this.fragment.firmwareCheckTask != null) {
			// The state is set before connect so callbacks from the restarted check see
			// waitForFwversion.
			this.fragment.state = SetupState.waitForFwversion;
			
			// reset() runs before setListener and connect so the retry starts from a fresh check.
			this.fragment.firmwareCheckTask.reset();
			this.fragment.firmwareCheckTask.setListener(this.fragment);
	    	this.fragment.firmwareCheckTask.connect();
	    	
			this.fragment.progressContainer.setVisibility(View.VISIBLE);
			View actionBar = this.fragment.getActivity().getActionBar().getCustomView();
			((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.fragment.getResources().getString(R.string.connection));
		}
	}

}
