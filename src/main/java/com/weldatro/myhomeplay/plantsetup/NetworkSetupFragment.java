/*
 * Plug-gateway page of plant setup. It titles the action bar and sends OK to the installation-data
 * page. When launched with a gateway_management extra, it routes the back key to the home screen.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class NetworkSetupFragment extends BaseErrorFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.page_plug_gateway, container, false);
		((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).
		setText(getResources().getString(R.string.network_setup));
		
		
		view.findViewById(R.id.btn_ok).setOnClickListener(new NetworkSetupNextListener(this));
		// -1 means the extra is absent; any other value, including 0, turns on the back-home
		// handling.
		int accessPermission = getActivity().getIntent().getIntExtra("gateway_management", -1);
		if(accessPermission != -1){
			// capture the back key so it returns to the home screen
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.setOnKeyListener(this);
			backBehavior = BackButtonBehavior.back_home;
		}
		
		return view;
	}
	
	
}
