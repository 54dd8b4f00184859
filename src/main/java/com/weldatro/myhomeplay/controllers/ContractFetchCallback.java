/*
 * Finishes a single contract fetch from ContractRepository: success passes the
 * NotificationSettings body unchanged to the caller's callback. Any failure sends only its status
 * code to the repository's standard error handling, and the caller's callback is not called.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;

class ContractFetchCallback implements ResponseCallback<NotificationSettings> {
    final ContractRepository repository;
    final ResultCallback<NotificationSettings> callback;

    ContractFetchCallback(ContractRepository repository, ResultCallback<NotificationSettings> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<NotificationSettings> data) {
        this.callback.onResult( data.getBody() );
    }

    @Override
    public void onError(ApiResponse<NotificationSettings> error) {
        this.repository.handleStandardError(error.getStatusCode());
    }
}
