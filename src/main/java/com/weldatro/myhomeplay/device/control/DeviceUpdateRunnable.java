/*
 * Delayed task that gives each listener of a fragment its device, together with a DeviceType found
 * by the exact name stored in the device's type.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceType;

class DeviceUpdateRunnable implements Runnable {
    final DeviceFragment fragment;

    DeviceUpdateRunnable(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (ResultCallback result : fragment.listeners) {
            result.onResult(this.fragment.getDevice(), DeviceType.valueOf(this.fragment.getDevice().get_type()));
        }
    }
}
