/*
 * Invalidates all socket links when Wi-Fi drops; MhpWifiBroadcastReceiver runs it on its own
 * thread and waits for it.
 */
package com.weldatro.myhomeplay.upnp;

import com.weldatro.myhomeplay.connection.SocketLinkManager;

class WifiDisconnectTask implements Runnable {

	final MhpWifiBroadcastReceiver receiver;
	
	WifiDisconnectTask(MhpWifiBroadcastReceiver rec){
		receiver=rec;
	}
	
	@Override
	public void run() {
		SocketLinkManager.getInstance().invalidateAllAsync();
		SocketLinkManager.getInstance().invalidateRest();
	}

}
