/*
 * Z-button page of the network-setup flow. It inflates page_press_z_bnt, titles the action bar,
 * and lets its OK button open the press-network-to-close page.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class PressZButtonFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_press_z_bnt, container, false);
		((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).
		setText(getResources().getString(R.string.network_setup));

		// The listener keeps this fragment so it can reach its FragmentManager when the click
		// happens.
		view.findViewById(R.id.btn_ok).setOnClickListener(new PressZButtonClickListener(this));
		
		return view;
	}
}
