/*
 * Run-button handler that sends the scenario command through the fragment's controller.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.utility.LightCommand;

class SmartActionExecuteClickListener implements View.OnClickListener{
	
	final private SmartActionFragment fragment;
	
	SmartActionExecuteClickListener(SmartActionFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Set before sending, so the reply handled in onDeviceReceived finds waitForResult and
		// shows the outcome.
		this.fragment.state = CommandState.waitForResult;// change state to check result
		this.fragment.controller.sendCommand(LightCommand.noWhat);
	}
	
}
