package com.weldatro.myhomeplay.controllers;

import java.util.ArrayList;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;

/**
 * This callback is used to fetch all the push notification subscriptions associated
 * to the current plant. The resultCallback is advised when the list is correctly loaded.
 */
class NotificationListCallback implements ResponseCallback<ArrayList<DeviceRegistration>> {

    final NotificationRepository controller;
    final ResultCallback callback;

    NotificationListCallback(NotificationRepository controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * @param listApiResponse the push registration list into an api response
     */
    @Override
    public void onSuccess(ApiResponse<ArrayList<DeviceRegistration>> listApiResponse) {
        // The body is handed to the result callback, which is PushListCallback when called from
        // syncAll.
        this.callback.onResult(listApiResponse.getBody());
    }

    /**
     * On failure the result callback is not called, so a pending syncAll never reaches zero and
     * its SyncCallback is not invoked.
     */
    @Override
    public void onError(ApiResponse<ArrayList<DeviceRegistration>> failureResponse) {
        this.controller.handleStandardError(failureResponse.getStatusCode());
    }
}
