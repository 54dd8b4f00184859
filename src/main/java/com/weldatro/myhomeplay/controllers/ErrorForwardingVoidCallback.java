/*
 * Adapts a Void portal response for NotificationRepository: success reports null to the caller's
 * callback. A failure sends only its status code to the repository's standard error handling,
 * without calling the caller's callback.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

class ErrorForwardingVoidCallback implements ResponseCallback<Void> {
    final NotificationRepository owner;
    final ResultCallback<Void> callback;

    ErrorForwardingVoidCallback(NotificationRepository owner, ResultCallback<Void> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        callback.onResult(null);
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        this.owner.handleStandardError(error.getStatusCode());
    }
}
