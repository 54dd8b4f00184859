/*
 * Redraws the light's power button with the on or off selector that matches isOn.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.R;

class LightIconRunnable implements Runnable {

	final LightFragment fragment;

	public void run() {
		// Skipped once the fragment is no longer added, since getResources needs an attached
		// activity.
		if(fragment.isAdded()) {
			fragment.powerButton.setImageDrawable(fragment.isOn?fragment.getResources().getDrawable(R.drawable.light_on_selector):fragment.getResources().getDrawable(R.drawable.light_off_selector));
		}
	}

	LightIconRunnable(LightFragment fragment) {
		this.fragment = fragment;
	}
}
