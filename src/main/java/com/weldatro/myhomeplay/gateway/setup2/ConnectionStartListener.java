/*
 * Starts the gateway connection when the user taps the connect button. It clears two
 * upgrade-notice flags on the stored plant and sends a firmware upgrade request through a new
 * FirmwareUpdater. It then shows the progress container with a connection title and registers the
 * fragment's two broadcast receivers to hear how the request ends.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;

class ConnectionStartListener implements View.OnClickListener {
	final GatewaySetupFragment fragment;

	ConnectionStartListener(GatewaySetupFragment gatewaySetupFragment) {
		this.fragment = gatewaySetupFragment;
	}

	@Override
	public void onClick(View v) {
		
		// Update the installation flags
		if (this.fragment.plant != null){
			// The database is opened only when a plant exists; with a null plant the flags step is
			// skipped, but the updater is still built with that plant.
			PlantDataSource dataSource = new PlantDataSource(this.fragment.getActivity());
			dataSource.openDatabase();
			this.fragment.plant.set_upgradeInstallNotShow(false);
			this.fragment.plant.set_upgradeNotShow(false);
			dataSource.updatePlant(this.fragment.plant);
			dataSource.closeDatabase();
		}
		
		// Each tap closes the previous updater and replaces pendingRequest with a new one.
		if (this.fragment.pendingRequest != null)
			this.fragment.pendingRequest.closeUpdater();
		this.fragment.pendingRequest = new FirmwareUpdater(this.fragment.plant, this.fragment.gateway, this.fragment.getActivity(), true);
		this.fragment.pendingRequest.sendUpgradeRequest();
		this.fragment.progressContainer.setVisibility(View.VISIBLE);
		View actionBar = this.fragment.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.fragment.getResources().getString(R.string.connection));
		// Registration happens on every tap; the receivers in this package unregister these same
		// fields when their broadcast arrives, so each tap registers them again.
		LocalBroadcastManager.getInstance(this.fragment.getActivity()).registerReceiver(this.fragment.gatewayReceiver, new IntentFilter("com.legrand.CLOSE_MENU"));
		LocalBroadcastManager.getInstance(this.fragment.getActivity()).registerReceiver(this.fragment.notificationReceiver, new IntentFilter("com.legrand.ERROR"));
	}

}
