/*
 * Timeout run once, 35 seconds after MacByIndexController.startTimer unless stopTimer cancels it
 * first; it tells every registered callback the connection is not available.
 */
package com.weldatro.myhomeplay.discovery;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.listeners.DeviceCallback;

import java.util.TimerTask;

class DiscoveryTimerTask extends TimerTask {
	final MacByIndexController controller;

	DiscoveryTimerTask(MacByIndexController controller) {
		this.controller = controller;
		
	}

	@Override
	public void run() {
		Logger.info("MhpDevMACByIndexController", "_timerTask is running");

		// Runs on the Timer's own thread; the copy-on-write listener list iterates over a
		// snapshot.
		for (DeviceCallback cb : controller.listeners)	{
			cb.onDeviceReceived(new ChannelResult(controller.getListener().getState(), ErrorCode.e_ConnNotAvailable));
		}
	}
}
