/*
 * Handles a tap on a device row: hides the keyboard and, when the tapped group is about to expand,
 * selects its device.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import com.weldatro.myhomeplay.database.models.MhpDevice;

class SelectDeviceRunnable implements Runnable {

    final GroupClickListener listener;
    final int position;

    SelectDeviceRunnable(GroupClickListener groupClickListener, int position) {

        this.listener = groupClickListener;
        this.position = position;

    }
    @Override
    public void run() {
        listener.fragment.hideKeyboard();

        // It runs before the list handles the tap, so expandedGroup still holds the earlier state.
        // A tap on the open group collapses it and changes nothing here.
        if (listener.fragment.expandedGroup != position) {
            MhpDevice device = listener.fragment.adapter.getDevices().get(position);
            listener.fragment.adapter.setSelectedDevice(device);
            // The address is queued so that the next status frame from this device is taken as the
            // result of the tap and does not move the selection again.
            listener.fragment.pendingAddresses.add(device.get_deviceAddr());
        }
    }
}
