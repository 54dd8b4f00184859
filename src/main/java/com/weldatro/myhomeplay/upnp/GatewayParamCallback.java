package com.weldatro.myhomeplay.upnp;

import ixralin.btcommlib.log.Logger;

import org.teleal.cling.c.c.l;
import org.teleal.cling.c.d.n;

/**
 * Merges the answer to one of the two parameter actions into the gateway entry keyed by the
 * device's URL string.
 */
class GatewayParamCallback extends org.teleal.cling.b.a_2  {

	final UpnpGatewayListener listener;
	GatewayParamCallback(UpnpGatewayListener upnpGatewayListener, org.teleal.cling.c.a.d_2 setTargetInvocation)	{
		super(setTargetInvocation);
		listener = upnpGatewayListener;
	}


	@Override
	public void a(org.teleal.cling.c.a.d_2 invocation) {

		// The cast holds because invokeAction always builds a GatewayActionInvocation.
		GatewayActionInvocation actionInvocation = (GatewayActionInvocation)a(); // Extract our invocation, which carries the device

		if( actionInvocation.b().a().equals("getdeviceparametersIPAddress")){
			Logger.d("MhpUPnPListener", "Action getdeviceparametersIPAddress Finish, IP address: " + invocation.c()[0].b().toString());

			n remoteGatewayDevice = (n) actionInvocation.getDevice().a();
			Logger.d("MhpUPnPListener", "sender: "+  remoteGatewayDevice.c());

			// The first result value is taken as the IP. It is kept both on the listener, as the
			// latest value, and on the device's entry.
			listener.gatewayIp=invocation.c()[0].b().toString();

			// Whichever of the two answers arrives first creates the entry, and the other answer
			// fills the remaining field.
			if(!remoteGatewayDevice.c().toString().equals(""))
			{
				final GatewayInfo gtw = listener.gateways.get(remoteGatewayDevice.c().toString());
				if(gtw!=null){
					gtw.setIp(listener.gatewayIp);
				}else{
					GatewayInfo newGtw=new GatewayInfo();
					newGtw.setIp(listener.gatewayIp);

					listener.gateways.put(remoteGatewayDevice.c().toString(), newGtw);
				}
			}
		}else if( actionInvocation.b().a().equals("getdeviceparametersDeviceID")){
			Logger.d("MhpUPnPListener", "Action getdeviceparametersDeviceID Finish, MAC address: " + invocation.c()[0].b().toString());

			n remoteGatewayDevice = (n) actionInvocation.getDevice().a();
			Logger.d("MhpUPnPListener", "sender: "+  remoteGatewayDevice.c());

			listener.deviceId=invocation.c()[0].b().toString();

			if(!remoteGatewayDevice.c().toString().equals(""))
			{
				final GatewayInfo gtw = listener.gateways.get(remoteGatewayDevice.c().toString());
				if(gtw!=null){
					gtw.setMac(listener.deviceId);
				}else{
					GatewayInfo newGtw=new GatewayInfo();
					newGtw.setMac(listener.deviceId);

					listener.gateways.put(remoteGatewayDevice.c().toString(), newGtw);
				}
			}

		}


		// Once both values are non-empty since start(), every later answer notifies the listeners
		// again.
		if(!listener.gatewayIp.equals("")&&!listener.deviceId.equals(""))
		{

			n remoteGatewayDevice = (n) actionInvocation.getDevice().a();

			if(!remoteGatewayDevice.c().toString().equals(""))
			{
				final GatewayInfo gtw = listener.gateways.get(remoteGatewayDevice.c().toString());
				listener.removeOutdatedGateway(gtw);
			}


			// Removing the handler's messages ends the 60 s rescan after the first complete
			// answer.
			listener.handler.removeCallbacksAndMessages(null);

			for(GatewayDataListener dataListener:listener.listeners)
			{
				dataListener.onGatewayDataChange(listener.gatewayIp, listener.deviceId);
			}
		}
	}



	@Override
	public void a(org.teleal.cling.c.a.d_2 invocation,
			l operation,
			String defaultMsg) {
		Logger.e("MhpUPnPListener", "Action failed: " + defaultMsg);
	}

}
