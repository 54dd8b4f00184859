package com.weldatro.myhomeplay.listeners;

import com.weldatro.myhomeplay.database.models.MhpDevice;

import ixralin.btcommlib.channel.ChannelResult;

public interface DeviceCallback {
    /**
     * Called when a particular device is updated
     * 
     * @param updatedValue The new value for this device
     */
    public void onDeviceUpdated(MhpDevice updatedValue);

    /**
     * Called when a device status is received
     * 
     * @param deviceOpenWebNetAddress The openWebNet address of the device
     * @param newStatusWhat OpenWebNet what field
     */
    public void onDeviceStatus(String deviceOpenWebNetAddress, int newStatusWhat);

    public void onDeviceReceived(ChannelResult cResult);
}
