/*
 * Decides whether the app is on the chosen gateway's network and which address to use to reach it.
 * It owns one UpnpGatewayListener, registers itself as that listener's data listener, and caches
 * the last IP and MAC pushed through onGatewayDataChange. getNetworkAttribute returns Outdoor,
 * None or Indoor from the Wi-Fi state, whether a listener exists, whether a gateway is chosen and
 * whether discovery can see it. getIpAddress prefers the discovered IP for the relevant MAC and
 * falls back to the cached IP.
 */
package com.weldatro.myhomeplay.upnp;

import android.content.Context;
import android.net.wifi.WifiManager;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.models.MhpGateway;

public class NetworkSelector implements GatewayDataListener{

	private Context context=null;
	private String ipAddress="";
	private String macAddress="";
	private MhpGateway currentGateway=null;
	private UpnpGatewayListener upnpListener=null;
	
	public NetworkSelector(Context context){
		Logger.d("MhpNetworkSelector", "MhpNetworkSelector");
		this.context = context;
		// Starts discovery at once, so creating a selector binds the UPnP service immediately.
		start();

	}
	
	public String getMacAddress() {
		return macAddress;
	}

	public void setCurrentGateway(MhpGateway gateway) {
		if (gateway!=null) Logger.d("MhpNetworkSelector", "Set current gateway: " + gateway.get_gatewayID());
		this.currentGateway = gateway;
	}

	@Override
	public void onGatewayDataChange(String ipAddress, String macAddress) {
		Logger.d("MhpNetworkSelector", "onGatewayDataChange");
		Logger.d("MhpNetworkSelector", "Ip address change  : "+ipAddress);
		this.ipAddress=ipAddress;
		this.macAddress=macAddress;
	}

	public MhpGateway getCurrentGateway() {
		return currentGateway;
	}

	public String getToken(){
		// With no chosen gateway, a fixed literal token is returned.
		return currentGateway!=null?currentGateway.get_token():"12345";
	}

	public Location getNetworkAttribute() {
		Logger.d("MhpNetworkSelector", "getNetAttr");
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(null==wifiMgr || !wifiMgr.isWifiEnabled()) {
			Logger.d("MhpNetworkSelector", "wifi disabled: Outdoor");
			return Location.Outdoor; // outdoor
		}
		// wifi is enabled.
		
		if(upnpListener==null){
			Logger.d("MhpNetworkSelector", "Upnp is NULL: Outdoor");
			return Location.Outdoor; // outdoor
		}

		if(currentGateway==null){
			Logger.d("MhpNetworkSelector", "Gateway is NULL: None");
			return Location.None; 
		}

		// An empty stored MAC counts as visible as soon as any gateway has been discovered, and
		// gives Outdoor while none has.
		if(!upnpListener.isGatewayVisible(currentGateway.get_mac())){
			Logger.d("MhpNetworkSelector", "Cannot find the gateway: Outdoor");
			return Location.Outdoor;
		}

		Logger.d("MhpNetworkSelector", "Indoor");
		return Location.Indoor;
	}

	public String getIpAddress() {
		String gatewayAddress=ipAddress;
		if(upnpListener!=null)
		{
			if(currentGateway==null)
			{
				Logger.d("MhpNetworkSelector", "Get, mac, Ip Address: "+ upnpListener.getIpAddressByMac(macAddress)+", MAC:"+macAddress);
				// With no chosen gateway, looks up the IP for the last MAC pushed by discovery and
				// keeps the cached IP when the lookup returns empty.
				gatewayAddress=upnpListener.getIpAddressByMac(macAddress); 
				if (gatewayAddress == "")
					gatewayAddress = ipAddress;
			}
			else{
				Logger.d("MhpNetworkSelector", "Get, currentGtw, Ip Address: "+ upnpListener.getIpAddressByMac(currentGateway.get_mac())+", MAC:"+currentGateway.get_mac());
				if (upnpListener.getIpAddressByMac(currentGateway.get_mac())=="")
					gatewayAddress=ipAddress;
				else
					gatewayAddress=upnpListener.getIpAddressByMac(currentGateway.get_mac());
			}			
		}

		return gatewayAddress;
	}
	
	
	public void start() {
		// Calls stop first, so a restart drops the old listener and the cached addresses before
		// binding a new one.
		stop();

		upnpListener=new UpnpGatewayListener(context);
		
		if(upnpListener!=null)
		{
			upnpListener.addListener(this);
			upnpListener.start();
		}
		
	}


	public synchronized void stop() {
		if(upnpListener!=null){
			upnpListener.stop();
			upnpListener.removeListener(this);
			upnpListener=null;
		}
		// Cleared even when no listener existed, so getIpAddress returns an empty string until new
		// data arrives.
		ipAddress="";
		macAddress="";
	}

}
