/*
 * Shows the gateway-connected page with an OK button handled by GatewayConnectedOkListener. The
 * root view takes focus so key events reach this fragment's handler, with back disabled on this
 * page.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class GatewayConnectedFragment extends BaseErrorFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_gateway_connected, container, false);

		// The listener keeps this fragment so it can read the hosting activity's intent on click.
		rootView.findViewById(R.id.btn_ok).setOnClickListener(new GatewayConnectedOkListener(this));

		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(this);
		this.backBehavior = BackButtonBehavior.disabled;
		return rootView;
	}

}
