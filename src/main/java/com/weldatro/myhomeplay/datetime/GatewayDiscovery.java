/*
 * Polls for a gateway with a timer that is created once, in the constructor. startDiscovery clears
 * the application's gateway info so values from an earlier search cannot end this one at once. It
 * then schedules a DiscoveryTask that first runs after 1000 ms and repeats every 1000 ms until
 * found or past 120000 ms. stop cancels the timer and drops it, so a new search after stop needs a
 * new GatewayDiscovery.
 */
package com.weldatro.myhomeplay.datetime;

import com.weldatro.myhomeplay.MhpApplication;
import ixralin.btcommlib.log.Logger;

import java.util.Timer;

public class GatewayDiscovery {
    private static int PERIOD_MS = 1000;

	static int TIMEOUT_MS = 120000;



	private static int DELAY_MS = 1000;


	private Timer timer = null;




	public GatewayDiscovery() {
		timer = new Timer();
	}

    /**
     * Also called by DiscoveryTask on the timer thread. Cancelling from inside the task lets that
     * run finish.
     */
    public void stop() {
        if (timer != null) {
			Logger.debug("TIMER", "timer canceled");
            timer.cancel();
            timer = null;
        }
    }
    public void start(DiscoveryListener controller) {
			startDiscovery(controller);
	}




	public void startDiscovery(DiscoveryListener controller) {
		MhpApplication.getInstance().resetGatewayInfo();
		long startime = System.currentTimeMillis();
		DiscoveryTask task = new DiscoveryTask(this, startime, controller);
		Logger.info("GatewayDiscoveryController", "Start timer");
		timer.scheduleAtFixedRate(task, DELAY_MS, PERIOD_MS);
	}



}
