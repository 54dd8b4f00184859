package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.listeners.ResultCallback;

/**
 * when pressed asks every listener to close the control
 */
class ShutterSendAllListener implements View.OnClickListener {

	final private ShutterFragment fragment;
	
	ShutterSendAllListener(ShutterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(final View v) {
		// Every registered callback is told to close. With no listeners the click does nothing.
		for (final ResultCallback listener : this.fragment.listeners) {
			listener.onClose();// close the current fragment
		}
	}
	
}
