/*
 * Callback that receives a gateway's IP and MAC once both are known.
 */
package com.weldatro.myhomeplay.upnp;

public interface GatewayDataListener {
	public void onGatewayDataChange(String gatewayIp, String gatewayMac);
}
