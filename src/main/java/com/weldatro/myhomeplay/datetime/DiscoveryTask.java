/*
 * Runs once per GatewayDiscovery period on its timer thread and ends the search. The elapsed time
 * is measured on the wall clock from startTime. The timeout is checked first, so a gateway that
 * becomes known only after TIMEOUT_MS is still reported through onTimeout. Otherwise the search
 * ends as soon as MhpApplication holds both a gateway address and name, and the listener gets
 * onDiscovered. Either way the timer is stopped before the listener is called, so each listener
 * hears at most one outcome.
 */
package com.weldatro.myhomeplay.datetime;

import com.weldatro.myhomeplay.MhpApplication;
import ixralin.btcommlib.log.Logger;

import java.util.TimerTask;

class DiscoveryTask extends TimerTask {

	final GatewayDiscovery controller;
	final long startTime;
	final DiscoveryListener listener;

	DiscoveryTask(GatewayDiscovery controller, long startTime, DiscoveryListener listener)
	{
		this.controller=controller;
		this.startTime=startTime;
		this.listener=listener;
	}


	@Override
	public void run() {

		long now = System.currentTimeMillis();
		long d = now - startTime;

		Logger.debug("Gateway searching, time elapsed", "" + d);
		if (d > GatewayDiscovery.TIMEOUT_MS) {
			controller.stop();
			listener.onTimeout();
		}else
		// both gateway values are known: the search is over
		if (!MhpApplication.getInstance().getGatewayAddress().equals("")  && !MhpApplication.getInstance().getGatewayName().equals(""))
		{
			controller.stop();
			listener.onDiscovered();
		}
	}
}
