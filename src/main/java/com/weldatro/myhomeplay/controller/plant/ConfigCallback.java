/*
 * Passes the portal's reply to a plant configuration request back to its controller. A success
 * body goes to handleResponse to be installed. On error, a waiting completion listener still gets
 * the plant saved and is notified; otherwise the controller's error handling runs.
 */
package com.weldatro.myhomeplay.controller.plant;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

class ConfigCallback implements ResponseCallback<String> {
	final PlantConfigurationController controller;

	ConfigCallback(final PlantConfigurationController plantConfigurationController) {
		this.controller = plantConfigurationController;
	}

	@Override
	public void onSuccess(ApiResponse<String> apiResponse) {
		controller.handleResponse(apiResponse);
	}

	@Override
	public void onError(ApiResponse<String> apiResponse) {
		if (controller.completionListener!= null) {
			controller.updatePlantInDatabase();
			controller.showPlantPage();// Go to home page listener happened
		} else {
			// default error.
			controller.handleErrorResponse(apiResponse);
		}

	}
}
