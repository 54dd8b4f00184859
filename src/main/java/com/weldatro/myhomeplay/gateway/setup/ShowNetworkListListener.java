/*
 * Opens HiddenNetworkFragment in place of the scan screen, on the back stack, so back returns to
 * WifiScanFragment.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class ShowNetworkListListener implements View.OnClickListener {

	final WifiScanFragment owner;

	ShowNetworkListListener(WifiScanFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Fragment hiddenNetworkFragment = new HiddenNetworkFragment();

		this.owner.getActivity().getFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, hiddenNetworkFragment).addToBackStack(null).commit();
	}
}
