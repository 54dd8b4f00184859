/*
 * Handles the OK button of the discovery list in two steps. It first saves every device from the
 * adapter to the database, then zips the current plant's configuration files and sends them. It
 * finishes by setting the fragment's state to waitForSendConfig, the only state in which
 * ZigbeeDiscoveryFragment acts on the reply or resends from onResume.
 */
package com.weldatro.myhomeplay.device.add;

import android.view.View;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

import ixralin.btcommlib.log.Logger;

class SaveAndSendClickListener implements View.OnClickListener {

	final ZigbeeDiscoveryFragment fragment;

	SaveAndSendClickListener(ZigbeeDiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		List<MhpDevice> updatedList = this.fragment.adapter.getDevices();
		PlantDataSource datasource = new PlantDataSource(this.fragment.getActivity());

		// The database stays open across the loop and is closed once, after every device is
		// written.
		datasource.openDatabase();
		for (MhpDevice device : updatedList) {
			// The REPLACE_DEVICE extra is read for each device; when true, the record is updated
			// and insertion is skipped.
			if (this.fragment.getActivity() != null
					&& this.fragment.getActivity().getIntent().getBooleanExtra("REPLACE_DEVICE", false)) {
				Logger.debug("MhpMultiDevicesDiscoveryFragment", "Replace the device");
				datasource.updateDeviceRecord(device);
				continue;
			}
			// A negative insert result means the row could not be created, so the device is
			// updated instead.
			if (datasource.insertDevice(device) < 0L) {
				Logger.error("MhpMultiDevicesDiscoveryFragment", "Can't create the device");
				datasource.updateDevice(device);
			}
		}
		datasource.closeDatabase();
		Logger.debug("MhpMultiDevicesDiscoveryFragment", "Send Configuration");
		this.fragment.configSender = new XmlFilesManager(this.fragment.getActivity());
		// The fragment is registered before the send so it gets the outcome. It also keeps
		// configSender, which onPause and onResume use.
		this.fragment.configSender.addListener(this.fragment);
		MhpPlant plant = (MhpPlant) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
		// The files are picked by the plant's get_idincrement from the intent's "current_plant".
		ByteArrayOutputStream baos = this.fragment.configSender.zipConfigFiles(this.fragment.configSender.collectConfigFiles(plant.get_idincrement()));
		this.fragment.configSender.sendConfiguration(baos);
		this.fragment.state = ConfigState.waitForSendConfig;
	}

}
