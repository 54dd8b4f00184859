package com.weldatro.myhomeplay.datetime;

/*
Notified by the gateway search when a gateway is found or the search times out.
 */
public interface DiscoveryListener {
	/**
	 * Called at most once per search, on the timer thread.
	 */
	void onDiscovered();
	/**
	 * Called instead of onDiscovered, never after it.
	 */
	void onTimeout();
}
