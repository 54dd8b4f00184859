/*
 * OK handler of the plug-gateway page. It swaps main_fragment for a new InstallationDataFragment
 * and keeps the step on the back stack, so the back key returns here.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.view.View;

import com.weldatro.myhomeplay.R;

class NetworkSetupNextListener implements View.OnClickListener {
	final NetworkSetupFragment fragment;

	NetworkSetupNextListener(NetworkSetupFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		InstallationDataFragment w = new InstallationDataFragment();
		fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, w).addToBackStack(null).commit();
	}
}
