/*
 * Receives the full plant list after invitations are handled; on success the controller drops
 * disabled plants, deletes local plants missing from the list, then configures the rest one by
 * one.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;

import java.util.ArrayList;

class InstallationListCallback implements ResponseCallback<ArrayList<PlantStatus>> {
    final LoginController controller;

    InstallationListCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<ArrayList<PlantStatus>> r) {
        controller.onInstallationListReceived(r);
    }

    @Override
    public void onError(ApiResponse<ArrayList<PlantStatus>> r) {
        controller.handleErrorResponse(r);
    }
}
