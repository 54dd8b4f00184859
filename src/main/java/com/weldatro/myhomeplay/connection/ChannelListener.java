/*
 * Callback contract for link events: onDeviceReceived carries status or error results, and onFrame
 * carries received objects tagged with their OpenMode.
 */
package com.weldatro.myhomeplay.connection;

import ixralin.btcommlib.channel.ChannelResult;

import com.weldatro.myhomeplay.utility.OpenMode;

public interface ChannelListener {

	void onDeviceReceived(ChannelResult value);
	void onFrame(OpenMode mode, Object value);
	
}
