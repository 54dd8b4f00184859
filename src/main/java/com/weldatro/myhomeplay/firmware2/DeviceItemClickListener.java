/*
 * Forwards a tap on a device grid cell to the fragment's ResultCallback, passing the device at
 * that position, a DeviceType, and the fragment itself.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.utility.DeviceType;

class DeviceItemClickListener implements AdapterView.OnItemClickListener{
    final DevicesFragment fragment;



    DeviceItemClickListener(DevicesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // DeviceType.valueOf needs get_type() to match an enum constant name exactly; any other
        // string throws IllegalArgumentException.
        this.fragment.listener.onResult(this.fragment.devices.get(position), DeviceType.valueOf(this.fragment.devices.get(position).get_type()),this.fragment);
    }
}
