/*
 * Opens WpsMethodTwoFragment in place of the first WPS page, on the back stack, so back returns to
 * it.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class WpsMethodOneOkListener implements View.OnClickListener {

	final WpsMethodOneFragment fragment;

	WpsMethodOneOkListener(WpsMethodOneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Fragment wpsMethodTwoFrag = new WpsMethodTwoFragment();
		this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, wpsMethodTwoFrag)
				.addToBackStack(null).commit();
	}
}
