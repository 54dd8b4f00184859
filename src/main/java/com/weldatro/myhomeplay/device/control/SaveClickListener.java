/*
 * Save button of the edit screen. When the name passes validation and is not empty, it shows the
 * waiting dialog and writes the name, description and chosen colour into the device. It then
 * stores the device in the database, zips the plant's configuration files and sends them through a
 * new XmlFilesManager with the fragment as listener. A rejected or empty name only marks the field
 * in error.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;
import ixralin.btcommlib.log.Logger;

import java.io.ByteArrayOutputStream;

class SaveClickListener implements OnClickListener {

	final EditItemFragment fragment;

	SaveClickListener(EditItemFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Logger.debug(this.getClass().getName(), "FLIP ACTION");
		// Clears any earlier error mark first, so a name that is now valid shows none.
		ViewErrorUtils.clearError(this.fragment.nameEdit);
		if(ViewErrorUtils.validateField(this.fragment.nameEdit, new TextView(v.getContext()), this.fragment.getResources().getString(R.string.invalid_chars))) {
			if(!this.fragment.nameEdit.getText().toString().isEmpty()) {
				this.fragment.getActivity().runOnUiThread(new ShowEditDialogRunnable(this));
				if(this.fragment.device != null) {
					this.fragment.device.set_name(this.fragment.nameEdit.getText().toString());
					this.fragment.device.set_description(this.fragment.nameEdit.getText().toString());
					this.fragment.device.set_iconColor(this.fragment.iconColor);
				}
				this.fragment.saveItemToDb();
				// The current plant comes from the activity's intent; its id selects which
				// configuration files are collected.
				MhpPlant plant = (MhpPlant) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
				this.fragment.sender = new XmlFilesManager(this.fragment.getActivity());
				// The listener is added before sending so the reply reaches the fragment's
				// onDeviceReceived.
				this.fragment.sender.addListener(this.fragment);
				ByteArrayOutputStream byteZipFile = fragment.sender.zipConfigFiles(this.fragment.sender.collectConfigFiles(plant.get_idincrement()));
				this.fragment.sender.sendConfiguration(byteZipFile);
			} else {
				ViewErrorUtils.markError(this.fragment.nameEdit);
			}
		} else {
			ViewErrorUtils.markError(this.fragment.nameEdit);		}
   }
}
