/*
 * Fills the installation's user list from a server response. The usernames replace the fragment's
 * userNames in response order, and a new UsersListAdapter over that same list is set on usersList.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Context;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controllers.ResultCallback;

import ixralin.btcommlib.data.retrofitModels.UsernameResponse;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

class UsersListCallback implements ResultCallback<ArrayList<UsernameResponse>> {

    final Context context;

    final InstallationSetupFragment fragment;

    UsersListCallback(InstallationSetupFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(ArrayList<UsernameResponse> arrayList) {
        Logger.debug("MhpMyInstallationSetup2Fragment", "Users List receive");
        // The list is cleared and refilled in place. ItemDeleteClickListener reads it by row
        // position, so its order must match the adapter's. An empty response leaves it empty.
        this.fragment.userNames.clear();
        this.fragment.userNames.ensureCapacity(arrayList.size());
        Iterator<UsernameResponse> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            this.fragment.userNames.add(iterator.next().getUsername());
        }
        this.fragment.usersAdapter = new UsersListAdapter(this.context, R.layout.list_item_users, this.fragment.userNames);
        this.fragment.usersList.setAdapter(this.fragment.usersAdapter);
    }
}
