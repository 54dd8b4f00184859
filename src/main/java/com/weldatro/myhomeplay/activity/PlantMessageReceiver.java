/*
 * Starts a firmware upgrade for the plant and gateway carried in the intent. Each broadcast closes
 * the homepage's current updater if one exists, replaces it with a new FirmwareUpdater and sends
 * an upgrade request; the message extra is only logged.
 */
package com.weldatro.myhomeplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;

class PlantMessageReceiver extends BroadcastReceiver {
	final MhpHomepageActivity activity;

	PlantMessageReceiver(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String message = intent.getStringExtra("message");
		Logger.debug("MhpHomePageActivity", "Got message: " + message);

		// The old updater is closed before the field is overwritten and its reference is lost.
		if (this.activity.homeController != null) {
			this.activity.homeController.closeUpdater();
		}

		final MhpPlant plant = intent.getParcelableExtra("current_plant");
		final MhpGateway gateway = intent.getParcelableExtra("current_gateway");
		this.activity.homeController = new FirmwareUpdater(plant, gateway, this.activity);
		this.activity.homeController.sendUpgradeRequest();
	}
}
