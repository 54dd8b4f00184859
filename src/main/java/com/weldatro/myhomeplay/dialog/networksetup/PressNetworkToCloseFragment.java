/*
 * Final page of the network-setup flow, reached from the Z-button page. It titles the action bar,
 * and its OK button closes the activity through PressNetworkToCloseClickListener.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class PressNetworkToCloseFragment extends Fragment {

	/**
	 * Package-private so that PressNetworkToCloseClickListener can log under the same tag.
	 */
	final static String TAG = PressNetworkToCloseFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_press_netw_to_close, container, false);
		((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).
		setText(getResources().getString(R.string.network_setup));

		view.findViewById(R.id.btn_ok).setOnClickListener(new PressNetworkToCloseClickListener(this));
		return view;
	}
}
