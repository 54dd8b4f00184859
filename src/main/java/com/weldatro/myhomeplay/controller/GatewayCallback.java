/*
 * Routes the portal's reply to gateway creation back into GatewaySetupController: a success hands
 * the whole response to onTemporaryTokenResponse, and an error goes to handleErrorResponse.
 */
package com.weldatro.myhomeplay.controller;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.TemporaryTokenResponse;

class GatewayCallback implements ResponseCallback<TemporaryTokenResponse> {
    final GatewaySetupController controller;

    GatewayCallback(GatewaySetupController controller){
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<TemporaryTokenResponse> response) {
        controller.onTemporaryTokenResponse(response);
    }

    @Override
    public void onError(ApiResponse<TemporaryTokenResponse> response) {
        controller.handleErrorResponse(response);
    }
}
