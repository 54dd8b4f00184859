/*
 * Success and error both run the same logout handling, so the app returns to the welcome screen
 * whatever the server answers.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

class LogoutCallback implements ResponseCallback<Void> {
    final LoginController controller;
    /**
     * When true, the stored user's remember-me flag is cleared.
     */
    final boolean rememberMe;

    LogoutCallback(LoginController controller, boolean rememberMe) {
        this.controller = controller;
        this.rememberMe = rememberMe;
    }

    @Override
    public void onSuccess(ApiResponse<Void> r) {
        controller.onLogoutResponse(r, rememberMe);
    }

    @Override
    public void onError(ApiResponse<Void> r) {
        controller.onLogoutResponse(r, rememberMe);
    }
}
