/*
 * Click handler for the Z-button page. It moves the network-setup flow on to the
 * press-network-to-close page.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.view.View;

import com.weldatro.myhomeplay.R;

class PressZButtonClickListener implements View.OnClickListener {
	final PressZButtonFragment fragment;
	
	PressZButtonClickListener(PressZButtonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		PressNetworkToCloseFragment w = new PressNetworkToCloseFragment();
		// Replaces whatever fills main_fragment and records the step, so the back key returns to
		// the Z-button page.
		fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, w).addToBackStack(null).commit();
	}
	
}
