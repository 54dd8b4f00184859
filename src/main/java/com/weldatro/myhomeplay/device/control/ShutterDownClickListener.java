/*
 * Click handler that sends one Down command through the owning shutter fragment's controller and
 * tracks nothing afterwards.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.utility.LightCommand;

class ShutterDownClickListener implements View.OnClickListener{
	
	final ShutterFragment fragment;
	
	ShutterDownClickListener(ShutterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.controller.sendCommand(LightCommand.Down);
	}
	
}
