/*
 * Finishes the user update from UserController.saveUser(): success clears the whole back stack.
 * Failure passes the status to the controller's error handling with status 400 mapped to 3.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

import com.weldatro.myhomeplay.activity.ActivityHost;

import java.util.HashMap;

class PopBackStackCallback implements ResponseCallback<Void> {
    final UserController controller;
    final ActivityHost activity;

    PopBackStackCallback(UserController controller, ActivityHost activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name, every back stack
        // entry is removed.
        this.activity.getFragmentManagerCompat().popBackStack(null, 1);
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        HashMap<Integer, Integer> errorMap = new HashMap<>();
        errorMap.put(400, 3);
        this.controller.handleRestErrorWithMaps(error.getStatusCode(), errorMap, null);
    }
}
