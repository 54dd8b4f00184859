/*
 * Second page of the network-setup flow, reached from the press-network-button page. It titles the
 * action bar, and its OK button leads to the Z-button page.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class ProductBlinkingFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_product_blinking, container, false);
		((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).
		setText(getResources().getString(R.string.network_setup));
		
		// The listener holds this fragment so it can replace it with the next page on click.
		view.findViewById(R.id.btn_ok).setOnClickListener(new ProductBlinkingClickListener(this));
		
		return view;
	}
}
