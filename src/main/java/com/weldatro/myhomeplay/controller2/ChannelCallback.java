/*
 * Routes a portal command reply to the owning controller's response or error handling. It then
 * re-enables the controller in both cases, so RefreshTask treats its last poll as answered.
 */
package com.weldatro.myhomeplay.controller2;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;

class ChannelCallback implements ResponseCallback<CommandResponse> {
    final SystemController controller;

    ChannelCallback(SystemController c){
        controller = c;
    }

    @Override
    public void onSuccess(ApiResponse<CommandResponse> response) {
        controller.processResponse(response);
        controller.setEnabled(true);
    }

    @Override
    public void onError(ApiResponse<CommandResponse> response) {
        controller.handleErrorResponse(response);
        controller.setEnabled(true);
    }
}
