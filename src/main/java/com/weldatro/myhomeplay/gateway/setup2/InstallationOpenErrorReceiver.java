/*
 * Handles an installation error broadcast. It unregisters the fragment's notificationReceiver,
 * hides the progress, and turns the "error_code" extra into a ChannelResult. Results that are
 * errors are logged and passed to the fragment's page error handling; any other result is only
 * logged.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

/**
 * Broadcast Receiver of GatewaySetupFragment to manage Installation error messages
 */
class InstallationOpenErrorReceiver extends BroadcastReceiver {
	final GatewaySetupFragment fragment;
	InstallationOpenErrorReceiver(GatewaySetupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(this.fragment.getActivity()).unregisterReceiver(this.fragment.notificationReceiver);
		this.fragment.progressContainer.setVisibility(View.GONE);
		// With no extra present, the code defaults to 1 before it is converted.
		int errorCode = intent.getIntExtra("error_code", 1);
		
		ChannelResult result = new ChannelResult(SessionType.Rest, ChannelResult.toErrorCode(errorCode));
		if (result.isError()) {
			Logger.d(GatewaySetupFragment.TAG, "Could not open the installation, error code: "+result.toString());
			this.fragment.handleErrorAtPage(result, result.getErrorCode(), 3);
		}
		else Logger.d(GatewaySetupFragment.TAG, "Installation OK");
	}
}
