/*
 * Receives pending invitations after sign-in; on success the controller accepts them one at a time
 * and then refreshes the plant list, or refreshes at once when there are none.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.InvitationInfo;

import java.util.ArrayList;

class InstallationsCallback implements ResponseCallback<ArrayList<InvitationInfo>> {
    final LoginController controller;

    InstallationsCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ApiResponse<ArrayList<InvitationInfo>> r) {
        controller.setListener(r);
    }

    @Override
    public void onError(ApiResponse<ArrayList<InvitationInfo>> r) {
        controller.handleErrorResponse(r);
    }
}
