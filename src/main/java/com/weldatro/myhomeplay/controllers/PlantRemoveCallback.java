/*
 * Receives a plant's portal details for the ID held here; on success an enabled plant goes on to
 * gateway lookup and a disabled one is skipped, while errors go to shared handling.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;

class PlantRemoveCallback implements ResponseCallback<PlantInfo> {
    final LoginController controller;
    final Long id;

    PlantRemoveCallback(LoginController controller, Long id) {
        this.controller = controller;
        this.id = id;
    }

    @Override
    public void onSuccess(ApiResponse<PlantInfo> r) {
        controller.onPlantUpdateReceived(r, id);
    }

    @Override
    public void onError(ApiResponse<PlantInfo> r) {
        this.controller.handleErrorResponse(r);
    }
}
