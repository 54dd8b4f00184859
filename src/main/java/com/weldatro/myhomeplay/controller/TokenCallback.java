/*
 * Routes the portal's gateway credentials reply into GatewaySetupController. A success passes the
 * body to onTokenResponse, which handles a null body as a bad request; an error goes to
 * handleErrorResponse.
 */
package com.weldatro.myhomeplay.controller;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayCredentials;

class TokenCallback implements ResponseCallback<GatewayCredentials> {
    final GatewaySetupController controller;

    TokenCallback(GatewaySetupController controller){
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<GatewayCredentials> response) {
        controller.onTokenResponse(response.getBody());
    }

    @Override
    public void onError(ApiResponse<GatewayCredentials> response) {
        controller.handleErrorResponse(response);
    }
}
