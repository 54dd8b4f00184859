/*
 * Opens GatewayIntroFragment in place of the method choice screen, on the back stack, so back
 * returns to the choice.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class SoftApButtonListener implements View.OnClickListener {

	final SoftApMethodFragment fragment;

	SoftApButtonListener(SoftApMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Fragment gatewayIntroFragment = new GatewayIntroFragment();
		this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, gatewayIntroFragment)
				.addToBackStack(null).commit();
	}
}
