/*
 * Receives a plant's gateway IDs; on success the controller takes the first ID and requests that
 * gateway's details, or moves to the next plant when the list is empty or null, while errors go to
 * shared handling.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayIdResponse;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;

import java.util.ArrayList;

class GatewayListCallback implements ResponseCallback<ArrayList<GatewayIdResponse>> {
    final LoginController controller;
    final PlantInfo plant;

    GatewayListCallback(LoginController controller, PlantInfo plant) {
        this.controller = controller;
        this.plant = plant;
    }

    @Override
    public void onSuccess(ApiResponse<ArrayList<GatewayIdResponse>> r) {
        controller.onGatewayListReceived(r, plant);
    }

    @Override
    public void onError(ApiResponse<ArrayList<GatewayIdResponse>> r) {
        this.controller.handleErrorResponse(r);
    }
}
