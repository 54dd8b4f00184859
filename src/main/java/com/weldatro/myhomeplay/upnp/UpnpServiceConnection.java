/*
 * Completes start once the jUPnP Android service is bound. It stores the service on the listener,
 * marks it bound, registers it with the registry, launches the first search and the 60-second
 * repeat, and replays devices already known. Disconnection only clears the service reference.
 */
package com.weldatro.myhomeplay.upnp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import ixralin.btcommlib.log.Logger;

class UpnpServiceConnection implements ServiceConnection{
	final UpnpGatewayListener listener;
	UpnpServiceConnection(UpnpGatewayListener l){
		listener=l;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Logger.d("MhpUPnPListener", "onServiceConnected START");
		listener.upnpService
		= (org.jupnp.android.AndroidUpnpService) service;
		listener.bound=true;

		listener.upnpService.getRegistry().addListener(listener.self);

		Logger.d("MhpUPnPListener", "onServiceConnected search again");

		listener.upnpService.getControlPoint().search();
		// repeat the search every 60 seconds
		listener.handler =  new SearchRenewHandler(this); 
		listener.handler.sendMessageDelayed(new Message(), 60000);
		// The registry announces each device once: those it found before the listener was added are handed over here.
		for (org.jupnp.model.meta.RemoteDevice device : listener.upnpService.getRegistry().getRemoteDevices())
			listener.onDeviceAdded(device);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Logger.d("MhpUPnPListener", "on Service Disconnect");
		// bound stays true, so start will not rebind until stop has run.
		listener.upnpService = null;
	}

}
