/*
 * On OK, switches the action bar title to the connection text, then binds GatewaySetupController
 * to the activity and starts it. CommissioningFragment makes the same start call after a
 * successful result.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller.GatewaySetupController;

class WpsMethodTwoOkListener implements View.OnClickListener {
	final WpsMethodTwoFragment fragment;

	WpsMethodTwoOkListener(WpsMethodTwoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		TextView title = (TextView) this.fragment.getActivity().getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title);
		title.setText(this.fragment.getResources().getString(R.string.connection));
		GatewaySetupController.bindActivity((BaseActivity) this.fragment.getActivity()).start();
	}
}
