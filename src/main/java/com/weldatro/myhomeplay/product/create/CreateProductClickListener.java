/*
 * Saves the device being created. It first validates the name fields and requires a non-empty name
 * input. It then copies the label text into the device name and description and the colour tag
 * into the icon colour, and writes the device. If the intent holds a current_plant, it collects,
 * zips and sends that plant's configuration files, with the fragment as listener.
 */
package com.weldatro.myhomeplay.product.create;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import ixralin.btcommlib.log.Logger;

class CreateProductClickListener implements View.OnClickListener {

	final NewProductFragment fragment;

	CreateProductClickListener(NewProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override

	public void onClick(View v) {
		boolean validParameters = ViewErrorUtils.validateFields(this.fragment.nameFields, this.fragment.errorLabel,
				this.fragment.getResources().getString(R.string.invalid_chars));
		if (validParameters) {
			// Opened only after the fields pass validation, and closed on both the empty-name path
			// and the save path.
			PlantDataSource plantDatasource = new PlantDataSource(this.fragment.getActivity());
			plantDatasource.openDatabase();
			// An empty name only marks the input, so nothing is written and no files are sent.
			if (this.fragment.nameInput.getText().toString().equals("")) {
				ViewErrorUtils.markError(this.fragment.nameInput);
				plantDatasource.closeDatabase();
			} else {
				ViewErrorUtils.clearError(this.fragment.nameInput);
				this.fragment.device.set_name(this.fragment.nameLabel.getText().toString());
				this.fragment.device.set_description(this.fragment.nameLabel.getText().toString());
				this.fragment.device.set_iconColor((String) this.fragment.colorIcon.getTag());
				// REPLACE_DEVICE true updates the existing record. Otherwise a device is inserted,
				// and a negative insert result such as -1 falls back to an update.
				if ((this.fragment.getActivity() != null)
						&& (this.fragment.getActivity().getIntent().getBooleanExtra("REPLACE_DEVICE", false))) {
					Logger.debug("MhpCreateNewProductFragment", "Replace the device");
					plantDatasource.updateDeviceRecord(this.fragment.device);
				} else {
					if (plantDatasource.insertDevice(this.fragment.device) < 0L) {
						Logger.debug("MhpCreateNewProductFragment", "Replace the device");
						plantDatasource.updateDevice(this.fragment.device);
					}
				}
				plantDatasource.closeDatabase();
				XmlFilesManager xmlFilesManager = new XmlFilesManager(this.fragment.getActivity());

				MhpPlant plant = (MhpPlant) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
				if (plant != null) {
					Logger.debug("MhpCreateNewProductFragment", "Send Current plant");
					xmlFilesManager.addListener(this.fragment);
					// Files are collected for the plant's id, zipped, and then sent. The listener
					// is added first so the fragment receives the send outcome.
					xmlFilesManager.sendConfiguration(xmlFilesManager
							.zipConfigFiles(xmlFilesManager.collectConfigFiles(plant.get_idincrement())));
				}
			}
		}
	}
}
