/*
 * Reacts to Wi-Fi network-state broadcasts. On connect it logs the SSID and resets the
 * application's gateway info. On disconnect it invalidates the socket links on a worker thread and
 * waits for that thread to finish before returning. Broadcasts without network info do nothing
 * beyond the service lookup.
 */
package com.weldatro.myhomeplay.upnp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import ixralin.btcommlib.connection.PortalServiceFactory;

public class MhpWifiBroadcastReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		Logger.d("MhpWifiBroadcastReceiver", "Receive");
		NetworkInfo newWifi = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// Runs for every broadcast, before the network info is checked, and its result is not
		// kept.
		PortalServiceFactory.getInstance().getDefaultService();
		if(null != newWifi) {
			if(  newWifi.isConnected()  ) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
				String essidNetwork = wifiInfo.getSSID();
				Logger.d("MhpWifiBroadcastReceiver", "New wifi network: " + essidNetwork);
				MhpApplication.getInstance().resetGatewayInfo();
			}
			else {
				Logger.d("MhpWifiBroadcastReceiver", " wifi network close");
				Thread t = new Thread(new WifiDisconnectTask(this));
				t.start();
				try {
					// join makes onReceive block until both invalidation calls in
					// WifiDisconnectTask have returned.
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


}
