/*
 * Keeps the login request and remember-me choice for use when the sign-in reply arrives.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.data.retrofitModels.RemainingMinutesResponse;

class SignInCallback implements ResponseCallback<RemainingMinutesResponse> {
    final LoginController controller;
    final LoginRequest request;
    final boolean rememberMe;

    SignInCallback(LoginController controller, LoginRequest request, boolean rememberMe) {
        this.controller = controller;
        this.request = request;
        this.rememberMe = rememberMe;
    }

    @Override
    public void onSuccess(ApiResponse<RemainingMinutesResponse> r) {
        // Saves the user and auth token, then 211 opens the contract screen, 209 opens password
        // change, and other codes start loading invitations.
        controller.onSignInResponse(request, r, rememberMe);
    }

    @Override
    public void onError(ApiResponse<RemainingMinutesResponse> r) {
        // The error path may fall back to offline login against stored credentials.
        controller.onSignInError(request, r);
    }
}
