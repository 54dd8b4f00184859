/*
 * Shows the choice between the two setup methods, with one button wired to SoftApButtonListener
 * and the other to WpsMethodButtonListener. Both open their next page on the back stack.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class SoftApMethodFragment extends BaseErrorFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_softap_method, container, false);
		TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.setup_the_gateway));

		// Outside wifi_commissioning mode, the application's current gateway is cleared each time
		// this view is created.
		if (!this.getActivity().getIntent().getBooleanExtra("wifi_commissioning", false)) {
			MhpApplication.getInstance().setCurrentGateway(null);
		}

		rootView.findViewById(R.id.btn_softap_method).setOnClickListener(new SoftApButtonListener(this));
		rootView.findViewById(R.id.btn_WPS_method).setOnClickListener(new WpsMethodButtonListener(this));
		// Only outside wifi_commissioning mode does the root view take focus and use the abort
		// back behavior. In that mode no key listener is attached and back stays standard.
		if (!this.getActivity().getIntent().getBooleanExtra("wifi_commissioning", false)) {
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			rootView.setOnKeyListener(this);
			this.backBehavior = BackButtonBehavior.abort;
		} else {
			this.backBehavior = BackButtonBehavior.standard;
		}

		return rootView;
	}
}
