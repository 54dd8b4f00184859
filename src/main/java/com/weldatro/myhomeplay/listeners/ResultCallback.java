/*
 * Callback with two onResult overloads passing an object and DeviceType, one also a Fragment, plus
 * onClose.
 */
package com.weldatro.myhomeplay.listeners;

import android.app.Fragment;

import com.weldatro.myhomeplay.utility.DeviceType;

public interface ResultCallback {
    public void onResult(Object object, DeviceType type);

    public void onResult(Object object, DeviceType type, Fragment fragment);

    public void onClose();
}
