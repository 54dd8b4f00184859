/*
 * Discovers gateway devices over UPnP and tracks their IP and MAC per descriptor URL. start binds
 * the jUPnP Android service; once connected, UpnpServiceConnection registers this object with the
 * registry and starts periodic searches. Each added device of type MYHOMEPLAY that exposes the
 * deviceparameters service with both actions gets two action calls. Their GatewayParamCallback
 * answers fill the gateways map and notify listeners. Removal callbacks drop the device's entry,
 * stop unbinds and clears everything, and NetworkSelector's lookups search the map by MAC.
 */
package com.weldatro.myhomeplay.upnp;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceId;

public class UpnpGatewayListener extends org.jupnp.registry.DefaultRegistryListener {

	org.jupnp.android.AndroidUpnpService upnpService;
	/**
	 * Always null here, so every MYHOMEPLAY device passes the filter in onDeviceAdded.
	 */
	private static final String requiredUdn = null;
	ArrayList<GatewayDataListener> listeners=new ArrayList<GatewayDataListener>();
	/**
	 * Reference to this object, used by the connection and by stop to add and remove the registry
	 * listener.
	 */
	final UpnpGatewayListener self=this;
	private Context context=null;
	/**
	 * Created in onServiceConnected to drive repeated searches; stop cancels it and sets it to
	 * null.
	 */
	Handler handler=null;
	/**
	 * Last MAC and IP reported by any gateway. start and stop reset both to empty, and
	 * GatewayParamCallback requires both to be non-empty before notifying.
	 */
	String deviceId=null;
	String gatewayIp=null;
	/**
	 * Keyed by descriptor URL string. GatewayParamCallback writes it, and removeDevice and
	 * removeOutdatedGateway prune it.
	 */
	HashMap<String, GatewayInfo> gateways=new HashMap<String, GatewayInfo>();
	/**
	 * Set to true in onServiceConnected and to false in stop; start does nothing while it is true.
	 */
	boolean bound=false;
	private ServiceConnection serviceConnection;


	public UpnpGatewayListener(Context context)	{
			serviceConnection= new UpnpServiceConnection(this);
			this.context=context;
	}

	/**
	 * Removes at most one entry with the same MAC but a different IP, then returns. Returning
	 * right after the removal also means the key set is not iterated further after it changed.
	 */
	void removeOutdatedGateway(GatewayInfo gateway){
		Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded checkURL");
		if(gateways!=null){
			for(String url: gateways.keySet())
			{
				if(  (gateways.get(url) != null && gateways.get(url).getMac().equals(gateway.getMac()))
						&& (!gateways.get(url).getIp().equals(gateway.getIp())))
				{
					Logger.d("MhpUPnPListener", "The Gateway: "+gateways.get(url).getMac()+" Change its IP address. (old -> "+gateways.get(url).getIp()+" new -> "+gateway.getIp());
					gateways.remove(url);
					return;
				}
			}
		}

	}

	/**
	 * Each call builds its own invocation carrying the device, so the shared callback can tell
	 * which gateway answered. The control point runs the action asynchronously.
	 */
	private void invokeAction(org.jupnp.android.AndroidUpnpService upnpService,
			org.jupnp.model.meta.Device device, org.jupnp.model.meta.Action action)	{
		Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded executeAction");
		GatewayActionInvocation setTargetInvocation =
				new GatewayActionInvocation(this, action,device);

		upnpService.getControlPoint().execute(			
				new GatewayParamCallback( this, setTargetInvocation)			
				);
	}


	public void start() {
		if(!bound)
		{
			Logger.d("MhpUPnPListener", "MhpUPnPListener - start isBind");
			// Resets the last-seen values before binding, so the next notification waits for fresh
			// answers to both actions. Binding goes through the application context, matching the
			// unbind in stop.
			deviceId="";
			gatewayIp="";
			Intent service = new Intent(context, AndroidUpnpServiceImpl.class);
			context.getApplicationContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public void addListener(GatewayDataListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}


	public void onDeviceAdded(org.jupnp.model.meta.Device device) {
		Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded invoked");
		if(null != device) {
			Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded device is not null");
			RemoteDeviceIdentity rDevice = (RemoteDeviceIdentity)device.getIdentity();			
			Logger.d("MhpUPnPListener", "Device founds: " + device.getType().getType()+ " url: "+rDevice.getDescriptorURL().toString());
			org.jupnp.model.types.DeviceType deviceType = device.getType();
			// Only devices whose type name is exactly MYHOMEPLAY are queried; all other devices
			// are just logged.
			if( deviceType.getType().equals("MYHOMEPLAY")){
				if( requiredUdn == null || deviceType.getDisplayString().equals(requiredUdn) ){
						Service deviceParamService=device.findService(new ServiceId("ixralin-it", "deviceparameters"));
						if(deviceParamService!=null){
							Logger.d("MhpUPnPListener", "Create Action getdeviceparametersIPAddress");
							org.jupnp.model.meta.Action getdeviceparametersIPAddress =	deviceParamService.getAction("getdeviceparametersIPAddress");				
							Logger.d("MhpUPnPListener", "Create Action getdeviceparametersDeviceID");
							org.jupnp.model.meta.Action getdeviceparametersDeviceID =	deviceParamService.getAction("getdeviceparametersDeviceID");
							// Both actions must exist. The IP request is sent first, but the
							// answers can come back in either order.
							if (getdeviceparametersIPAddress != null && getdeviceparametersDeviceID != null) {
								Logger.d("MhpUPnPListener", "Action discovered: "+getdeviceparametersIPAddress.getName());
								invokeAction(upnpService,device,getdeviceparametersIPAddress);
			    				invokeAction(upnpService,device,getdeviceparametersDeviceID);
							}
						}			
					}			
				}			
			}

	}

	public synchronized boolean isGatewayVisible(String gtwMac){
		Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded gtw is Visible");
		//With a MAC to look for, or no gateway known yet, search the list
		if(!"".equals(gtwMac)||gateways.size()<=0)
		{
			//If the gateway is in the list, return true
			for(String URL : gateways.keySet())
			{
				if(gateways!=null){
					Logger.d("MhpUPnPListener", gateways.get(URL).getMac());
					if(gateways.get(URL)!=null && gateways.get(URL).getMac().equals(gtwMac)){
						Logger.d("MhpUPnPListener", "gateway found");
						return true;
					}
				}
			}
			Logger.d("MhpUPnPListener", "gateway not found");
			return false;
		}
		// Reached only with an empty MAC while at least one gateway is known; this counts as
		// visible without any match.
		return true;
	}
	

	/**
	 * Returns the IP of the first entry whose MAC matches, in HashMap order, or an empty string
	 * when none does. An empty MAC matches entries whose MAC answer has not arrived yet.
	 */
	public synchronized String getIpAddressByMac(String gtwMac){
		Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded get ip address");
		if(gateways!=null){
			for(String URL : gateways.keySet())
			{
				if(gateways.get(URL)!=null && gateways.get(URL).getMac().equals(gtwMac))
					return gateways.get(URL).getIp();
			}
		}
		return "";
		
	}

	/**
	 * Resets the last-seen values, cancels the search chain, detaches from and shuts down the
	 * registry, then unbinds; an unbind failure is logged as already unbound. Clearing gateways
	 * and bound lets a later start bind again.
	 */
	public void stop(){
		Logger.d("MhpUPnPListener", "on servece Stop");
		deviceId="";
		gatewayIp="";

		if(handler!=null)
		{
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		if( null != upnpService) {
			Logger.d("MhpUPnPListener", "Devices numeber: " + upnpService.getRegistry().getDevices().size());
			upnpService.getRegistry().removeListener(self);
			upnpService.getRegistry().removeAllLocalDevices();
			upnpService.getRegistry().removeAllRemoteDevices();
			upnpService.getRegistry().shutdown();
		}
		try
		{
			context.getApplicationContext().unbindService(serviceConnection);
		}catch(Exception execption)	{
			Logger.w("MhpUPnPListener", "The service is already unbind");
		}

		gateways.clear();
		bound=false;	
	}

	public void removeListener(GatewayDataListener listener) {
		if(listeners.contains(listener)) listeners.remove(listener);

	}

	/**
	 * Uses String.valueOf of the descriptor URL, matching the keys the callback writes. A device
	 * whose identity is not a RemoteDeviceIdentity throws ClassCastException here, which is caught
	 * and logged.
	 */
	public synchronized void removeDevice(org.jupnp.model.meta.Device device) {
		try {
			RemoteDeviceIdentity rDevice = (RemoteDeviceIdentity)device.getIdentity();	
			Logger.d("MhpUPnPListener", "Remove device with URL: " + rDevice.getDescriptorURL());
			gateways.remove(String.valueOf(rDevice.getDescriptorURL()));
		}
		catch(Exception e) {
			Logger.e("MhpUPnPListener", e.getMessage());
		}
	}

	@Override
	public void remoteDeviceAdded(org.jupnp.registry.Registry registry, RemoteDevice remoteDevice) {
		Logger.d("MhpUPnPListener", "remoteDeviceAdded");
		onDeviceAdded(remoteDevice);
	}

	@Override
	public void remoteDeviceRemoved(org.jupnp.registry.Registry registry, RemoteDevice remoteDevice) {
		Logger.d("MhpUPnPListener", "MhpUPnPListener - remoteDeviceRemoved");
    	removeDevice(remoteDevice);
	}

	@Override
	public void remoteDeviceDiscoveryStarted(org.jupnp.registry.Registry registry, RemoteDevice remoteDevice) {
		Logger.d("MhpUPnPListener", "remoteDeviceDiscoveryStarted");
	}


	@Override
	public void remoteDeviceDiscoveryFailed(org.jupnp.registry.Registry registry, RemoteDevice device, Exception ex) {
        Logger.e("MhpUPnPListener",
                "Discovery failed of '" + device.getDisplayString() + "': "
                        + (ex != null ? ex.toString() : "Couldn't retrieve device/service descriptors")
        );
	}

	@Override
	public void localDeviceRemoved(org.jupnp.registry.Registry registry, org.jupnp.model.meta.LocalDevice device) {
		Logger.d("MhpUPnPListener", "MhpUPnPListener - localDeviceRemoved");
    	removeDevice(device);
	}

}
