/*
 * Shows the second WPS instruction page under the setup title, with an OK button handled by
 * WpsMethodTwoOkListener. It extends plain Fragment, so it sets no key listener or back behavior.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class WpsMethodTwoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_wps_method_2, container, false);
		TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.setup_the_gateway));

		rootView.findViewById(R.id.btn_ok).setOnClickListener(new WpsMethodTwoOkListener(this));

		return rootView;
	}

}
