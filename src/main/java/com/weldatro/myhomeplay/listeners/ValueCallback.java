/*
 * Callback receiving either a ChannelResult or a FirmwareStatus paired with an untyped value.
 */
package com.weldatro.myhomeplay.listeners;

import com.weldatro.myhomeplay.utility.FirmwareStatus;

import ixralin.btcommlib.channel.ChannelResult;

public interface ValueCallback {
    public void onDeviceReceived(ChannelResult object);

    public void onNotifyValue(FirmwareStatus status, Object value);
}
