package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.listeners.ResultCallback;

/**
 * Posted from DeviceFragment.onActivityResult with a 450 ms delay; each listener gets onClose once
 * the settings panel returns.
 */
class ResultListenersRunnable implements Runnable {
    final DeviceFragment fragment;

    ResultListenersRunnable(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (ResultCallback result : fragment.listeners) {
            result.onClose();
        }
    }
}
