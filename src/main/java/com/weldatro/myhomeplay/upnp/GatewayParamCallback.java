/*
 * Handles the answers to the two device-parameter actions sent to each gateway. Each answer writes
 * its value into the listener's last-seen field and into the GatewayInfo keyed by the device's
 * descriptor URL, creating that entry if the other answer has not arrived yet. When both halves
 * are present, it drops a stale entry that has the same MAC but another IP, cancels the pending
 * re-search, and pushes IP and MAC to every registered GatewayDataListener. All of this runs under
 * the listener's monitor, the same lock its synchronized lookup and removal methods use.
 */
package com.weldatro.myhomeplay.upnp;

import ixralin.btcommlib.log.Logger;

import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteDeviceIdentity;

class GatewayParamCallback extends org.jupnp.controlpoint.ActionCallback  {

	final UpnpGatewayListener listener;
	GatewayParamCallback(UpnpGatewayListener upnpGatewayListener, org.jupnp.model.action.ActionInvocation setTargetInvocation)	{
		super(setTargetInvocation);
		listener = upnpGatewayListener;
	}


	@Override
	public void success(org.jupnp.model.action.ActionInvocation invocation) {
		// The two answers arrive on two threads at once: one at a time, else both find no entry and one replaces the other's.
		synchronized (listener) {

		GatewayActionInvocation actionInvocation = (GatewayActionInvocation)getActionInvocation(); // Extract our invocation, which carries the device

		// The action name chooses which field the first output argument fills. Any other name
		// leaves the map untouched but still reaches the notify check below.
		if( actionInvocation.getAction().getName().equals("getdeviceparametersIPAddress")){
			Logger.d("MhpUPnPListener", "Action getdeviceparametersIPAddress Finish, IP address: " + invocation.getOutput()[0].getValue().toString());

			RemoteDeviceIdentity remoteGatewayDevice = (RemoteDeviceIdentity) actionInvocation.getDevice().getIdentity();
			Logger.d("MhpUPnPListener", "sender: "+  remoteGatewayDevice.getDescriptorURL());

			listener.gatewayIp=invocation.getOutput()[0].getValue().toString();

			// Answers from a device with an empty descriptor URL update only the listener-wide
			// field, never the map.
			if(!remoteGatewayDevice.getDescriptorURL().toString().equals(""))
			{
				final GatewayInfo gtw = listener.gateways.get(remoteGatewayDevice.getDescriptorURL().toString());
				if(gtw!=null){
					gtw.setIp(listener.gatewayIp);
				}else{
					GatewayInfo newGtw=new GatewayInfo();
					newGtw.setIp(listener.gatewayIp);

					listener.gateways.put(remoteGatewayDevice.getDescriptorURL().toString(), newGtw);
				}
			}
		}else if( actionInvocation.getAction().getName().equals("getdeviceparametersDeviceID")){
			Logger.d("MhpUPnPListener", "Action getdeviceparametersDeviceID Finish, MAC address: " + invocation.getOutput()[0].getValue().toString());

			RemoteDeviceIdentity remoteGatewayDevice = (RemoteDeviceIdentity) actionInvocation.getDevice().getIdentity();
			Logger.d("MhpUPnPListener", "sender: "+  remoteGatewayDevice.getDescriptorURL());

			listener.deviceId=invocation.getOutput()[0].getValue().toString();

			if(!remoteGatewayDevice.getDescriptorURL().toString().equals(""))
			{
				final GatewayInfo gtw = listener.gateways.get(remoteGatewayDevice.getDescriptorURL().toString());
				if(gtw!=null){
					gtw.setMac(listener.deviceId);
				}else{
					GatewayInfo newGtw=new GatewayInfo();
					newGtw.setMac(listener.deviceId);

					listener.gateways.put(remoteGatewayDevice.getDescriptorURL().toString(), newGtw);
				}
			}

		}


		// For an empty descriptor URL no entry is ever stored, so this lookup finds none and
		// nothing is notified.
		RemoteDeviceIdentity remoteGatewayDevice = (RemoteDeviceIdentity) actionInvocation.getDevice().getIdentity();

		final GatewayInfo gtw = listener.gateways.get(remoteGatewayDevice.getDescriptorURL().toString());

		// Once both values are non-empty since start() and this device's entry holds both, every
		// later answer notifies the listeners again.
		if(!listener.gatewayIp.equals("")&&!listener.deviceId.equals("")
				&&gtw!=null&&gtw.getIp()!=null&&!gtw.getIp().equals("")&&gtw.getMac()!=null&&!gtw.getMac().equals(""))
		{

			if(!remoteGatewayDevice.getDescriptorURL().toString().equals(""))
			{
				listener.removeOutdatedGateway(gtw);
			}


			// Removes the pending message of the 60-second search chain; SearchRenewHandler
			// reposts only from inside its own message, so the repeat stops here.
			listener.handler.removeCallbacksAndMessages(null);

			for(GatewayDataListener dataListener:listener.listeners)
			{
				dataListener.onGatewayDataChange(gtw.getIp(), gtw.getMac());
			}
		}
		}
	}



	@Override
	public void failure(org.jupnp.model.action.ActionInvocation invocation,
			UpnpResponse operation,
			String defaultMsg) {
		// Failures are only logged. The map keeps whatever the other action delivered, and this
		// answer triggers no notification.
		Logger.e("MhpUPnPListener", "Action failed: " + defaultMsg);
	}

}
