/*
 * Handles the reply to accepting one invitation: success lets the controller accept the next one
 * or refresh plants, and errors go to shared handling.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

import java.util.ArrayList;

class DeletePlantCallback implements ResponseCallback<Void> {
    final LoginController controller;
    /**
     * Pending invitations; the one just sent has already been removed from it.
     */
    final ArrayList plants;

    DeletePlantCallback(LoginController controller, ArrayList plants) {
        this.controller = controller;
        this.plants = plants;
    }

    @Override
    public void onSuccess(ApiResponse<Void> r) {
        controller.onPlantDeleteResponse(r, plants);
    }

    @Override
    public void onError(ApiResponse<Void> r) {
        this.controller.handleErrorResponse(r);
    }
}
