/*
 * Carries the plant whose gateway details were requested; on success the controller stores plant
 * and gateway, and on error a 404 skips to the next plant while other codes show the default
 * error.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayInfo;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;

class GatewayInfoCallback implements ResponseCallback<GatewayInfo> {
    final LoginController controller;
    final PlantInfo plant;

    GatewayInfoCallback(LoginController controller, PlantInfo plant) {
        this.controller = controller;
        this.plant = plant;
    }

    @Override
    public void onSuccess(ApiResponse<GatewayInfo> r) {
        controller.onGatewayInfoReceived(r, plant);
    }

    @Override
    public void onError(ApiResponse<GatewayInfo> r) {
        controller.onRequestError(r);
    }
}
