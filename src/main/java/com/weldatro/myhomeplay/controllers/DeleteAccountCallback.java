/*
 * Handles the result of deleting the account for UserController. On success it calls
 * clearAllTables() on the local database, then shows a confirmation fragment whose OK button opens
 * the welcome screen in a new task. On failure it gives the controller's error handling title and
 * message strings for status 400 and 401.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.res.Resources;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.ActionOkFragment;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.database.PlantDataSource;

import java.util.HashMap;

class DeleteAccountCallback implements ResponseCallback<Void> {
    final UserController controller;

    DeleteAccountCallback(UserController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        ActivityHost activity = this.controller.getActivity();
        Logger.d("UserController", "user deleted, clear my db and show login view");
        // Local data is cleared before the confirmation appears, so it is gone even if the user
        // never presses OK.
        PlantDataSource datasource = new PlantDataSource(activity.getContextCompat());
        datasource.openDatabase();
        datasource.clearAllTables();
        datasource.closeDatabase();
        String mhpTitle = activity.getResourcesCompat().getString(R.string.error_comm_account_ok);
        String mhpMsg = activity.getResourcesCompat().getString(R.string.error_comm_account_ok_msg);
        ActionOkFragment mhpFragment = new ActionOkFragment();
        // The click listener, not the back stack, leaves this screen: it clears the task and
        // starts the welcome activity.
        WelcomeActivityClickListener clickListener = new WelcomeActivityClickListener(this, activity);
        mhpFragment.setSubtitle(mhpTitle);
        mhpFragment.setDescription(mhpMsg);
        mhpFragment.setOkClickListener(clickListener);

        activity.getFragmentManagerCompat().beginTransaction()
                .replace(R.id.main_fragment, mhpFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        HashMap<Integer, String[]> accountErrorsMap = new HashMap<>();
        Resources resources = this.controller.getActivity().getResourcesCompat();
        String mhpTitle = resources.getString(R.string.error_comm_account);
        String mhpMsg = resources.getString(R.string.error_comm_account_msg);
        // Status 400 gets only the title and 401 gets the title and message; other statuses have
        // no entry in this map.
        String[] texts = {mhpTitle};
        String[] textsWithMessage = {mhpTitle, mhpMsg};
        accountErrorsMap.put(400, texts);
        accountErrorsMap.put(401, textsWithMessage);
        this.controller.handleRestError(error.getStatusCode(), accountErrorsMap);
    }

}
