/*
 * When the configuration controller's error dialog is dismissed, this resets the action bar title
 * to the plant page title and puts a new PlantHomeFragment in the main content frame.
 */
package com.weldatro.myhomeplay.controller.plant;

import android.content.DialogInterface;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;

class ConfigDismissListener implements DialogInterface.OnDismissListener {
	final PlantConfigurationController controller;

	ConfigDismissListener(final PlantConfigurationController plantConfigurationController) {
		this.controller = plantConfigurationController;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ActivityHost activity = this.controller.getActivity();
		Logger.debug("PlantConfigurationController", "dismiss dialog");
		((TextView) activity.getActionBarCompat().getCustomView().findViewById(R.id.actionbar_title))
				.setText(activity.getResourcesCompat().getString(R.string.plant_title_page));

		PlantHomeFragment plantHome = new PlantHomeFragment();
		// replace removes whatever fragment held content_frame, so the failed configuration screen
		// does not stay under the plant home.
		activity.getFragmentManagerCompat().beginTransaction().replace(R.id.content_frame, plantHome).commit();

	}
}
