/*
 * Runnable that ends the progress display: it hides the fragment's progress container and sets the
 * action bar title to gateway settings.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

class GatewaySettingsRunnable implements Runnable {
	final GatewaySetupFragment fragment;

	GatewaySettingsRunnable(GatewaySetupFragment gatewaySetupFragment) {
		this.fragment = gatewaySetupFragment;
	}

	@Override
	public void run() {
		// Needs an attached fragment, because both the title view and the string resources are
		// reached through its activity.
		this.fragment.progressContainer.setVisibility(View.GONE);
		
		// Change title
		View actionBar = this.fragment.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.fragment.getResources().getString(R.string.gateway_settings));
	}

}
