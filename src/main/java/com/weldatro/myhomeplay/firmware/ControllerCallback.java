/*
 * Adapts a portal response callback to a FirmwareVersionController: a successful reply goes to
 * handleResponse and a failed one to handleErrorResponse.
 */
package com.weldatro.myhomeplay.firmware;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;

class ControllerCallback implements ResponseCallback<CommandResponse> {
 final private FirmwareVersionController controller;

 ControllerCallback(FirmwareVersionController controller) {
  super();
  this.controller = controller;
 }

 @Override public void onSuccess(ApiResponse<CommandResponse> apiResponse) {
  this.controller.handleResponse(apiResponse);
 }

 @Override public void onError(ApiResponse<CommandResponse> apiResponse) {
  this.controller.handleErrorResponse(apiResponse);
 }
}
