/*
 * Replaces the main fragment with GatewayNotConfiguredFragment and records the commissioning
 * fragment's state ordinal as STATE. It is posted to the UI thread after a failed result, by which
 * time the state is ended (2).
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;

import com.weldatro.myhomeplay.R;

class ShowGatewayStateRunnable implements Runnable {

	final CommissioningFragment fragment;

	ShowGatewayStateRunnable(CommissioningFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Fragment mhpGatewayNotConfiguredFragment = new GatewayNotConfiguredFragment();
		Bundle arg = new Bundle();
		arg.putInt("STATE", this.fragment.state.ordinal());
		mhpGatewayNotConfiguredFragment.setArguments(arg);
		this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, mhpGatewayNotConfiguredFragment)
				.addToBackStack(null).commit();
	}
}
