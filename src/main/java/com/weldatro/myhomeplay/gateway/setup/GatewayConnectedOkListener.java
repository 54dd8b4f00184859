/*
 * On OK, finishes the activity when the intent's wifi_commissioning extra is true. Otherwise it
 * opens MhpZigbeeSetupActivity and forwards current_plant, gateway_procedure and
 * gateway_management from the current intent.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpZigbeeSetupActivity;

class GatewayConnectedOkListener implements View.OnClickListener {

	final GatewayConnectedFragment fragment;

	GatewayConnectedOkListener(GatewayConnectedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (this.fragment.getActivity().getIntent().getBooleanExtra("wifi_commissioning", false)) {
			this.fragment.getActivity().finish();
		} else {
			Intent zigbeeIntent = new Intent(this.fragment.getActivity(), MhpZigbeeSetupActivity.class);
			zigbeeIntent.putExtra("current_plant",
					(Parcelable) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
			// Missing extras fall back to -1 for gateway_procedure and 1 for gateway_management,
			// so the next activity always receives an int for both.
			zigbeeIntent.putExtra("gateway_procedure",
					this.fragment.getActivity().getIntent().getIntExtra("gateway_procedure", -1));
			zigbeeIntent.putExtra("gateway_management",
					this.fragment.getActivity().getIntent().getIntExtra("gateway_management", 1));

			this.fragment.getActivity().startActivity(zigbeeIntent);
		}
	}
}
