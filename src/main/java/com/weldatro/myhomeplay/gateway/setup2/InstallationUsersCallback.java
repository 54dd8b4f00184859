/*
 * Receives the plant's users, keeps each username in the order received, and builds a
 * UsersListAdapter stored on the fragment. Attaching that adapter to the list is left to
 * SetAdapterRunnable on the UI thread.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import ixralin.btcommlib.data.retrofitModels.UsernameResponse;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controllers.ResultCallback;

import java.util.ArrayList;

class InstallationUsersCallback implements ResultCallback<ArrayList<UsernameResponse>> {
	final InstallationUsersFragment fragment;

	InstallationUsersCallback(InstallationUsersFragment installationUsersFragment) {
		this.fragment = installationUsersFragment;
	}

	@Override
	public void onResult(ArrayList<UsernameResponse> usersObj) {
		Logger.d(InstallationUsersFragment.LOG_TAG, "Users List receive");
		ArrayList<String> users = new ArrayList<>();
		// An empty response gives an empty adapter, so the list shows no rows.
		for (UsernameResponse usrObj : usersObj){
			users.add(usrObj.getUsername());
		}
		this.fragment.usersAdapter = new UsersListAdapter(this.fragment.getActivity(), R.layout.list_item_users, users);
		
		//It seems that onResult method is called from Background thread
		// SetAdapterRunnable reads the adapter back through this callback's fragment field.
		this.fragment.getActivity().runOnUiThread(new SetAdapterRunnable(this));
	}

}
