/*
 * Resends the upgrade request on the homepage's current updater; it does nothing when
 * PlantMessageReceiver has not yet created one.
 */
package com.weldatro.myhomeplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SessionRefreshReceiver extends BroadcastReceiver {

	final MhpHomepageActivity activity;

	SessionRefreshReceiver(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.activity.homeController != null) {
			this.activity.homeController.sendUpgradeRequest();
		}
	}
}
