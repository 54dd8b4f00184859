package com.weldatro.myhomeplay.controllers;

import java.util.ArrayList;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.UsernameResponse;

/**
 * This is the callback used when the users of a plant are fetched.
 */
class PlantListCallback implements ResponseCallback<ArrayList<UsernameResponse>> {

    final PlantController controller;
    final ResultCallback callback;

    PlantListCallback(PlantController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * Passes the fetched user list to the result callback.
     * @param listApiResponse the user list into an api response
     */
    @Override
    public void onSuccess(ApiResponse<ArrayList<UsernameResponse>> listApiResponse) {
        // The body is passed on as returned.
        this.callback.onResult(listApiResponse.getBody());
    }

    /**
     * On failure the result callback is not called. Only the default error screen is shown, and
     * only for known statuses.
     */
    @Override
    public void onError(ApiResponse<ArrayList<UsernameResponse>> failureResponse) {
        this.controller.handleRestErrorDefault(failureResponse.getStatusCode());
    }

}
