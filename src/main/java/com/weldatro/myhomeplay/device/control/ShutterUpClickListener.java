/*
 * Click handler that sends one Up command through the owning shutter fragment's controller and
 * tracks nothing afterwards.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.utility.LightCommand;

class ShutterUpClickListener implements View.OnClickListener{
	
	final ShutterFragment fragment;
	
	ShutterUpClickListener(ShutterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.controller.sendCommand(LightCommand.Up);
	}
	
}
