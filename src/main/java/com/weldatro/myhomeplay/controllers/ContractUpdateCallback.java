/*
 * Finishes a contract update from ContractRepository: success reports null to the caller's
 * callback. Any failure goes to the repository's standard error handling, so the caller's callback
 * is called only on success.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

class ContractUpdateCallback implements ResponseCallback<Void> {

    final ContractRepository repository;
    final ResultCallback<Void> callback;

    ContractUpdateCallback(ContractRepository repository, ResultCallback<Void> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        this.callback.onResult( null );
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        this.repository.handleStandardError(error.getStatusCode());
    }
}
