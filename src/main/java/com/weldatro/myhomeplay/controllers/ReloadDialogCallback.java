/*
 * Finishes a password reset request: success and failure both show the forgot-password dialog, so
 * the user sees the same dialog whatever the status, and dismissing it leads to the welcome
 * screen.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

class ReloadDialogCallback implements ResponseCallback<Void> {
    final UserController controller;

    ReloadDialogCallback(UserController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        this.controller.showForgotPasswordDialog();
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        this.controller.showForgotPasswordDialog();
    }
}
