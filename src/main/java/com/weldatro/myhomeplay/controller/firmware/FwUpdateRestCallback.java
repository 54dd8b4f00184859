/*
 * Passes portal REST results for a firmware update request back to FwUpdateController. A success
 * body goes to handleRestResponse; a failure goes to onDeviceReceived as an error code taken from
 * the HTTP status, so it is treated like a link error.
 */
package com.weldatro.myhomeplay.controller.firmware;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;

class FwUpdateRestCallback implements ResponseCallback<CommandResponse> {
    final FwUpdateController controller;

    FwUpdateRestCallback(FwUpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<CommandResponse> response) {
        this.controller.handleRestResponse(response);
    }

    @Override
    public void onError(ApiResponse<CommandResponse> response) {
        // Only the error code is filled in; both other constructor arguments are null.
        this.controller.onDeviceReceived(new ChannelResult(null, null, ChannelResult.toErrorCode(response.getStatusCode())));
    }
}
