/*
 * Opens WpsMethodOneFragment in place of the method choice, on the back stack, so back returns to
 * the choice.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class WpsMethodButtonListener implements View.OnClickListener {

	final SoftApMethodFragment fragment;

	WpsMethodButtonListener(SoftApMethodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Fragment wpsMethodOneFrag = new WpsMethodOneFragment();
		this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, wpsMethodOneFrag)
				.addToBackStack(null).commit();
	}
}
