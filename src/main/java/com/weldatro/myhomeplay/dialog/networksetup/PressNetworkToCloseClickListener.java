/*
 * Ends the network-setup flow. On click it finishes the hosting activity and logs the name of the
 * plant passed in the launching intent under current_plant.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.view.View;

import com.weldatro.myhomeplay.database.models.MhpPlant;

import ixralin.btcommlib.log.Logger;

class PressNetworkToCloseClickListener implements View.OnClickListener {
	final PressNetworkToCloseFragment fragment;
	
	PressNetworkToCloseClickListener(PressNetworkToCloseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
		
		// Expects current_plant in the launching intent, because get_name is called on the extra
		// without a null check.
		MhpPlant mhpPlant = (MhpPlant) fragment.getActivity().getIntent().getParcelableExtra("current_plant");
		Logger.d(PressNetworkToCloseFragment.TAG, "-----> RESTART DISCOVERY WITH PLANT: "+mhpPlant.get_name());
		
		fragment.getActivity().finish();
	}
	
}
