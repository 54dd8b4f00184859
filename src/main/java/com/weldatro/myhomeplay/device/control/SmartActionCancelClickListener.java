/*
 * Close-button handler: resetting the state drops any pending run result, because onDeviceReceived
 * then posts no update; every registered callback is then asked to close.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.listeners.ResultCallback;

class SmartActionCancelClickListener implements View.OnClickListener{
	
	final private SmartActionFragment fragment;
	
	SmartActionCancelClickListener(SmartActionFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.state = CommandState.noState;// change state to no state
		for (ResultCallback listener : this.fragment.listeners){
			listener.onClose();
		}
	}
	
}
