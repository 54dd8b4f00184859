/*
 * Finishes the contract list request from ContractRepository: on success the response body, a list
 * of NotificationSettings, goes unchanged to the caller's callback. On failure only the status
 * code is used, passed to the repository's standard error handling, and the caller's callback is
 * not called.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;

import java.util.ArrayList;

class ContractsListCallback implements ResponseCallback<ArrayList<NotificationSettings>> {
    final ContractRepository repository;
    final ResultCallback<ArrayList<NotificationSettings>> callback;

    ContractsListCallback(ContractRepository repository, ResultCallback<ArrayList<NotificationSettings>> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<ArrayList<NotificationSettings>> data) {
        this.callback.onResult(data.getBody());
    }

    @Override
    public void onError(ApiResponse<ArrayList<NotificationSettings>> error) {
        this.repository.handleStandardError(error.getStatusCode());
    }
}
