/*
 * Finishes account creation from UserController.saveUserAndNotify(). Success puts the user's full
 * name into the current intent and shows AccountCreatedFragment. Status 435 runs the caller's
 * failure callback, and any other failure goes to the controller's error handling with status 400
 * mapped to 3.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.UserInfo;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.setup.AccountCreatedFragment;
import com.weldatro.myhomeplay.activity.ActivityHost;

import java.util.HashMap;

class UserSaveCallback implements ResponseCallback<Void>  {
    final UserController controller;
    final UserInfo user;
    final ActivityHost activityHost;
    final FailureCallback failureCallback;

    UserSaveCallback(UserController controller, UserInfo user, ActivityHost activityHost, FailureCallback failure) {
        this.controller = controller;
        this.user = user;
        this.activityHost = activityHost;
        this.failureCallback = failure;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        AccountCreatedFragment fragment = new AccountCreatedFragment();
        // Name A and surname B give "A B"; a null part is written as the text null.
        String name = this.user.getName() + " " + this.user.getSurname();
        // The name is stored under the key username on the host's current intent before the
        // fragment is shown.
        activityHost.getCurrentIntent().putExtra("username", name);
        activityHost.getFragmentManagerCompat()
                .beginTransaction()
                .replace(R.id.main_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        if (error.getStatusCode() == 435) {
            this.failureCallback.onFailure();
        } else {
            HashMap<Integer, Integer> errorMap = new HashMap<>();
            errorMap.put(400, 3);
            this.controller.handleRestErrorWithMaps(error.getStatusCode(), errorMap, null);
        }
    }
}
