/*
 * Shows the first page of the network-setup flow. It inflates page_press_netw_bnt, sets the action
 * bar title, and wires the OK button to open the product-blinking page.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class PressNetworkButtonFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title step requires the hosting activity to have an action bar whose custom view
		// contains actionbar_title.
		View view = inflater.inflate(R.layout.page_press_netw_bnt, container, false);
		((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).
		setText(getResources().getString(R.string.network_setup));

		view.findViewById(R.id.btn_ok).setOnClickListener(new PressNetworkButtonClickListener(this));
		
		return view;
	}
}
