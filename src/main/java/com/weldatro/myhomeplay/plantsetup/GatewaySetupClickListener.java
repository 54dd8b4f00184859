/*
 * Starts MhpSetupGatewayActivity from the plant-created page. It forwards the current plant and
 * the gateway management and procedure values from the launching intent.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpSetupGatewayActivity;

class GatewaySetupClickListener implements View.OnClickListener {
	final PlantCreatedFragment fragment;

	GatewaySetupClickListener(PlantCreatedFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent mhpItemSetupGateway = new Intent(fragment.getActivity(), MhpSetupGatewayActivity.class);
		// The cast selects the Parcelable putExtra overload; the value is null if the launching
		// intent has no current_plant.
		mhpItemSetupGateway.putExtra("current_plant", (Parcelable) fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
		// The defaults differ: gateway_management falls back to 1 and gateway_procedure to -1 when
		// the launching intent lacks them.
		mhpItemSetupGateway.putExtra("gateway_management", fragment.getActivity().getIntent().getIntExtra("gateway_management", 1));
		mhpItemSetupGateway.putExtra("gateway_procedure", fragment.getActivity().getIntent().getIntExtra("gateway_procedure", -1));
		fragment.getActivity().startActivity(mhpItemSetupGateway);
	}
	
}
