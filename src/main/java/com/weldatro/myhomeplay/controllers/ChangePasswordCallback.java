/*
 * Handles the result of a password change for UserController. On success it shows a confirmation
 * fragment in place of the main fragment and stores the new password, encrypted with DesCipher, on
 * the locally saved user. Status 432 and 433 reach the caller's callback as password errors, and
 * any other status goes to the controller's error handling.
 */
package com.weldatro.myhomeplay.controllers;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.ActionOkFragment;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpUser;
import com.weldatro.myhomeplay.utility.DesCipher;

import java.util.HashMap;

class ChangePasswordCallback implements ResponseCallback<Void> {
    final UserController controller;
    final String password;
    final ValueCallback<PasswordError> callback;

    ChangePasswordCallback(UserController controller, String value, ValueCallback<PasswordError> callback) {
        this.controller = controller;
        this.password = value;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        ActivityHost activityHost = this.controller.getActivity();
        Resources resources = activityHost.getResourcesCompat();
        Context context = activityHost.getContextCompat();
        FragmentManager manager = activityHost.getFragmentManagerCompat();

        ActionOkFragment okFragment = new ActionOkFragment();
        okFragment.setSubtitle(resources.getString(R.string.ok_change_pwd));

        // Adding the replacement to the back stack lets the back button return to the previous
        // screen.
        manager.beginTransaction()
                .replace(R.id.main_fragment, okFragment)
                .addToBackStack(null)
                .commit();

        Logger.d("UserController", "Saving changed Password...");
        // Opens the database for this single update and closes it afterwards; the user returned by
        // findUser() gets the new password that was passed to changePassword().
        PlantDataSource datasource = new PlantDataSource(context);
        datasource.openDatabase();
        MhpUser user = datasource.findUser();
        user.set_password(DesCipher.encrypt(password));
        datasource.updateUser(user);
        datasource.closeDatabase();
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        switch (error.getStatusCode()) {
            case 432:
                this.callback.onValue(PasswordError.INVALID_PASSWORD);
                break;
            case 433:
                this.callback.onValue(PasswordError.PASSWORD_ALREADY_USED);
                break;
            default:
                // All other codes, with 400 mapped to 3, are left to the controller, and the
                // caller's callback is not called.
                HashMap<Integer, Integer> errorMap = new HashMap<>();
                errorMap.put(400, 3);
                this.controller.handleRestErrorWithMaps(error.getStatusCode(), errorMap, null);
                break;
        }
    }
}
