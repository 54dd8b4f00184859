/*
 * Pages a device list three devices at a time, with one DevicesFragment per page; each fragment
 * gets its slice plus the page count and its index. The adapter registers itself as each
 * fragment's ResultCallback. It forwards results and close events to the listener set through
 * setListener and drops them while none is set.
 */
package com.weldatro.myhomeplay.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.firmware2.DevicesFragment;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceType;

import java.util.ArrayList;

public class ActuatorPagerAdapter extends FragmentPagerAdapter implements ResultCallback{

	protected ResultCallback listener = null;

	/**
	 * Page count is supplied by the caller, not computed from the device list size.
	 */
	private int totalPages = 0;
	private ArrayList<MhpDevice> dev = null;

	public ActuatorPagerAdapter(FragmentManager fm, int totalPages, ArrayList<MhpDevice> devi) {
		super(fm);
		dev = devi;
		this.totalPages = totalPages;
	}

	// builds the page fragment showing up to three devices
	@Override
	public Fragment getItem(int position) {

		Logger.debug("MhpActuatorPagerAdapter", "getItem");
		DevicesFragment fragment = new DevicesFragment();
		fragment.setListener(this);

		Bundle bundle = new Bundle();
		// The slice is [position*3, min(position*3+3, size)). For example, with 5 devices page 1
		// takes indices 3 and 4. The slice is copied into a new list before it is bundled.
		int max = (position+1)*3;
		int min = Math.min(max, dev.size());
		ArrayList<MhpDevice> sub_device = new ArrayList<MhpDevice>( dev.subList(position*3, min) );
		bundle.putParcelableArrayList(DevicesFragment.devicesIdKey, sub_device);

		// pass the total pages to fragment
		bundle.putInt("TOT_PAGE", this.totalPages);
		bundle.putInt("CURRENT_PAGE", position);

		fragment.setArguments(bundle);
		return fragment;
	}


	public void setListener(ResultCallback value) {
		listener = value;
	}

	@Override
	public void onResult(Object value, DeviceType type) {
		if (listener != null){
			listener.onResult(value, type);
		}
	}

	@Override
	public void onResult(Object value, DeviceType type, Fragment caller) {
		if (listener != null){
			listener.onResult(value, type, caller);
		}
	}

	// page count
	@Override
	public int getCount() {
		return totalPages;
	}

	@Override
    public void onClose() {
		if (listener != null){
			listener.onClose();
		}
    }

}
