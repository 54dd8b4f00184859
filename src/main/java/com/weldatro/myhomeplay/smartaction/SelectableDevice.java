/*
 * Pairs a device with a checked flag that callers can toggle; the no-argument constructor leaves
 * the device null and the flag false.
 */
package com.weldatro.myhomeplay.smartaction;

import com.weldatro.myhomeplay.database.models.MhpDevice;

public class SelectableDevice {
	private boolean checked = false;
	private MhpDevice device;
	
	public SelectableDevice(){};
	
	public SelectableDevice(MhpDevice device, boolean isChecked){
		this.device = device;
		this.checked = isChecked;
	}
	
	public MhpDevice getDevice(){
		return this.device;
	}
	
	public void setChecked(boolean isChecked){
		this.checked = isChecked;
	}
	
	public boolean isChecked(){
		return this.checked;
	}

}
