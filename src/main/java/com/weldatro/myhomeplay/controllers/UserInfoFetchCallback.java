/*
 * Finishes UserController.fetchUser(): a successful response passes its UserInfo body straight to
 * the caller's callback. A failure hands the status code to the controller's error handling with
 * status 400 mapped to 3, and the caller's callback is not called.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.UserInfo;

import java.util.HashMap;

class UserInfoFetchCallback implements ResponseCallback<UserInfo> {
    final UserController controller;
    final ResultCallback<UserInfo> callback;

    UserInfoFetchCallback(UserController controller, ResultCallback<UserInfo> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<UserInfo> data) {
        this.callback.onResult(data.getBody());
    }

    @Override
    public void onError(ApiResponse<UserInfo> error) {
        HashMap<Integer, Integer> errorMap = new HashMap<>();
        errorMap.put(400, 3);
        this.controller.handleRestErrorWithMaps(error.getStatusCode(), errorMap, null);
    }
}
