/*
 * Click handler for the press-network-button page. It moves the network-setup flow on to the
 * product-blinking page.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.view.View;

import com.weldatro.myhomeplay.R;

class PressNetworkButtonClickListener implements View.OnClickListener {
	final PressNetworkButtonFragment fragment;
	
	PressNetworkButtonClickListener(PressNetworkButtonFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ProductBlinkingFragment w = new ProductBlinkingFragment();
		// Adding the step to the back stack lets the back key return to the press-network-button
		// page.
		fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, w).addToBackStack(null).commit();
	}
	
}
