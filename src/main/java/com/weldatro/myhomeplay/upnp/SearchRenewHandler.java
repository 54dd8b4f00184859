/*
 * Repeats the UPnP search each time its message fires and reposts itself 60 seconds later, keeping
 * discovery running until the pending message is removed.
 */
package com.weldatro.myhomeplay.upnp;

import android.os.Handler;
import android.os.Message;

import ixralin.btcommlib.log.Logger;

class SearchRenewHandler extends Handler{
	final UpnpServiceConnection connection;
	SearchRenewHandler(UpnpServiceConnection c)	{
		connection=c;
	}	
	@Override
	public void handleMessage(Message msg) {
		Logger.d("MhpUPnPListener", "search again");
		connection.listener.upnpService.getControlPoint().search();
		connection.listener.handler.sendMessageDelayed(new Message(), 60000);
	}
};
