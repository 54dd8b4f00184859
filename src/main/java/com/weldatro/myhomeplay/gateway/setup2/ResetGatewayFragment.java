/*
 * Shows the reset-gateway page under the network setup title. Its OK button, handled by
 * ResetGatewayOkListener, clears the stored default plant and returns to a new homepage task.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

/**
 * A fragment that shows the Reset Gateway page.
 */
public class ResetGatewayFragment extends Fragment {
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View v = inflater.inflate(R.layout.page_reset_gtw, container, false);
		
		// Setup title text
		View actionBar = this.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.network_setup));

		// Initialize views
		v.findViewById(R.id.btn_ok).setOnClickListener(new ResetGatewayOkListener(this));
		
		return v;
	}

}
