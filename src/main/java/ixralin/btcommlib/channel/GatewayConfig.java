/*
 * Holds one gateway's id and name, its latest frame data, and its connected and error flags. The
 * fields start as null or false, and the setters store values as given with no checks or side
 * effects.
 */
package ixralin.btcommlib.channel;

public class GatewayConfig {

	private String    gatewayId      = null;
	private String    gatewayName    = null;
	private boolean   connected      = false;
	/**
	 * Holds raw frame text exactly as passed to setFrameData; nothing in this class parses it.
	 */
	private String    frameData      = null;
	private boolean   error          = false;
	private String    sessionKey     = null;
	                           
	public String getGatewayId() {
		return gatewayId;
	}
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	public String getGatewayName() {
		return gatewayName;
	}
	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}
	public void setError(boolean error) {
		this.error = error;
	}
	public void setFrameData(String frameData) {
		this.frameData = frameData;
	}
	
	public boolean isConnected() {
		return connected;
	}	
	
	public String getFrameData() {
		return frameData;
	}
	
	public boolean isError() {
		return error;
	}
	
}
