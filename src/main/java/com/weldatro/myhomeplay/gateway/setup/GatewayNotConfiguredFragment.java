/*
 * Shows the failure page with Retry and Restart buttons. RetryClickListener and
 * RestartClickListener read this fragment's callback and its STATE argument. Back aborts with a
 * reset during full setup, and closes the activity in wifi_commissioning mode.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller.GatewaySetupController;
import com.weldatro.myhomeplay.controller.SetupNavigator;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class GatewayNotConfiguredFragment extends BaseErrorFragment {

	/**
	 * Null by default. While null, both listeners move through the back stack themselves; once
	 * set, they call onRetry or onCancel on it instead.
	 */
	SetupNavigator callback = null;

	public void setCallback(SetupNavigator callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_gtw_not_conf_wifi, container, false);

		TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.gtw_not_configured));

		// Binds the controller to the hosting activity without starting it.
		GatewaySetupController.bindActivity((BaseActivity) this.getActivity());

		rootView.findViewById(R.id.btn_retry).setOnClickListener(new RetryClickListener(this));
		rootView.findViewById(R.id.btn_restart).setOnClickListener(new RestartClickListener(this));

		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(this);

		// A missing wifi_commissioning extra counts as false, which selects abort_reset.
		if (!this.getActivity().getIntent().getBooleanExtra("wifi_commissioning", false)) {
			this.backBehavior = BackButtonBehavior.abort_reset;
		} else {
			this.backBehavior = BackButtonBehavior.close_activity;
		}
		return rootView;
	}
}
