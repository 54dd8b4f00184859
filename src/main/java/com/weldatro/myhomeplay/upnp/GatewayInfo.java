/*
 * Mutable IP/MAC pair for one discovered gateway. Both start as empty strings, which callers treat
 * as "not yet known".
 */
package com.weldatro.myhomeplay.upnp;

public class GatewayInfo {
	
	private String mac="";
	private String ip="";
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
}
