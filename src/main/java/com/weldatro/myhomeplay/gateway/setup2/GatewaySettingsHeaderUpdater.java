/*
 * Runnable that hides the fragment's progress container and switches the action bar title to the
 * gateway settings text.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

class GatewaySettingsHeaderUpdater implements Runnable {
	final GatewaySetupFragment fragment;

	GatewaySettingsHeaderUpdater(GatewaySetupFragment gatewaySetupFragment) {
		this.fragment = gatewaySetupFragment;
	}
	
	@Override
	public void run() {
		// The fragment must still be attached when this runs, since getActivity() supplies the
		// custom action bar view for the title.
		this.fragment.progressContainer.setVisibility(View.GONE);
		// Change title
		View actionBar = this.fragment.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.fragment.getResources().getString(R.string.gateway_settings));
	}

}
