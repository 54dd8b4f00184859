/*
 * Runnable, posted by SmartActionFragment.onCreateView, that reports the fragment's smart action,
 * tagged DeviceType.smartAction, to every registered result callback.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceType;

class SmartActionNotifier implements Runnable{
	
	final private SmartActionFragment fragment;
	
	SmartActionNotifier(SmartActionFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		for (ResultCallback listener:fragment.listeners){
			listener.onResult(fragment.smartAction,DeviceType.smartAction);
		}
	}
	
}
