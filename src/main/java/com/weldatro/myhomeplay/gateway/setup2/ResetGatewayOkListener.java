/*
 * Forgets the default plant by removing both of its preference keys, then starts the homepage as
 * the root of a new task, clearing every activity below it.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;

class ResetGatewayOkListener implements View.OnClickListener {
	final ResetGatewayFragment fragment;

	ResetGatewayOkListener(ResetGatewayFragment resetGatewayFragment) {
		this.fragment = resetGatewayFragment;
	}

	@Override
	public void onClick(View v) {							
		// Each removal is committed synchronously, so both keys are gone before the homepage
		// starts.
		PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().remove("default_plant").commit();
		PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().remove("default_plant_pid").commit();
		
		Intent i = new Intent(this.fragment.getActivity(), MhpHomepageActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.fragment.getActivity().startActivity(i);
	}
	

}
