/*
 * Opens the homepage as the root of a new task, discarding the setup screens beneath it. It passes
 * the current plant's internal id as "installation_selected".
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;

class HomepageButtonListener implements View.OnClickListener {
	final InstallationUsersFragment fragment;

	HomepageButtonListener(InstallationUsersFragment installationUsersFragment) {
		this.fragment = installationUsersFragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.fragment.getActivity(), MhpHomepageActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// currentPlant must already be set, as onCreateView does from the activity intent.
		i.putExtra("installation_selected", this.fragment.currentPlant.get_idincrement());
		this.fragment.getActivity().startActivity(i);
	}

}
