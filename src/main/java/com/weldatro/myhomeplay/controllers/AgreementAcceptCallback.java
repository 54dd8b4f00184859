/*
 * Completes a privacy-agreement update for UserController: success reports a null result to the
 * caller's callback. On failure the HTTP status goes to the controller's error handling with
 * status 400 mapped to 5, and the caller's callback is not invoked.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

import java.util.HashMap;

class AgreementAcceptCallback implements ResponseCallback<Void> {
    final UserController controller;
    final ResultCallback<Void> callback;

    AgreementAcceptCallback(UserController controller, ResultCallback<Void> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        this.callback.onResult( null );
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        HashMap<Integer, Integer> errorMap = new HashMap<>();
        errorMap.put(400, 5);
        this.controller.handleRestErrorWithMaps(error.getStatusCode(), errorMap, null);
    }
}
