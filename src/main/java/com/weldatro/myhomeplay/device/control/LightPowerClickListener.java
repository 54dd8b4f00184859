/*
 * Toggles the light by sending the command opposite to the last reported state. isOn itself
 * changes only when a status frame arrives, not on the tap.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.utility.LightCommand;

class LightPowerClickListener implements OnClickListener {

	final LightFragment fragment;

	LightPowerClickListener(LightFragment fragment) {
		this.fragment = fragment;
	}

	@Override 
	public void onClick(View v) {
		if (fragment.isOn) {
			fragment.controller.sendCommand(LightCommand.Off);
		} else {
			fragment.controller.sendCommand(LightCommand.On);
		}
	}
}
