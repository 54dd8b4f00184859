/*
 * Cancel listener for the Play Services error dialog that logs the refusal and reports services as
 * unavailable, so the splash activity stores false and moves on to SplashFragment.
 */
package com.weldatro.myhomeplay;

import android.content.DialogInterface;

import ixralin.btcommlib.log.Logger;

class PlayServicesCancelListener implements DialogInterface.OnCancelListener  {
	final MhpSplashScreenActivity splashActivity;
	
	PlayServicesCancelListener(MhpSplashScreenActivity splashActivity) {
		this.splashActivity=splashActivity;
	}
	
	//If the user cancel alert dialog, we disable push notifications
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.debug("d1", "User disagreed to get Play services");
		this.splashActivity.handlePlayServicesResult(false);
	}
}
