package com.weldatro.myhomeplay.controllers;

import java.util.HashMap;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;

/**
 * This is the callback used when a plant is created on the portal.
 */
class PlantSaveCallback implements ResponseCallback<PlantStatus> {

    final PlantController controller;

    PlantSaveCallback(PlantController controller) {
        this.controller = controller;
    }

    /**
     * Forwards the server response to the controller, which stores the created plant.
     *
     * @param plantStatusApiResponse the plant status content into an api response
     */
    @Override
    public void onSuccess(ApiResponse<PlantStatus> plantStatusApiResponse) {
        this.controller.setListener(plantStatusApiResponse);
    }

    /**
     * Only 400 is overridden, to dialog type 2 instead of 1. Other known codes use the defaults,
     * for example 503 gives 5, and unknown codes show nothing.
     */
    @Override
    public void onError(ApiResponse<PlantStatus> failureResponse) {
        int statusCode = failureResponse.getStatusCode();
        HashMap<Integer, Integer> pageMap = new HashMap<>();
        pageMap.put(400, 2);
        this.controller.handleCommunicationError(statusCode, pageMap);
    }
}
