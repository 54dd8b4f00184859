/*
 * Holds a web portal address (an IP string, a port kept as a String, and an id) with plain getters
 * and setters and no Parcel support.
 */
package com.weldatro.myhomeplay.database.models;

public class MhpWebPortalSetting {
	
	/*
	 * MhpWebPortalSetting table's members
	 */
	private String _ipAddress;
	
	private String _port;
	
	private long _idIncrement;
	
	/**
	 * The id defaults to -1 and both strings to "".
	 */
	public MhpWebPortalSetting(){
		this._idIncrement = -1;
		this._ipAddress = "";
		this._port = "";
	}
	
	
	public long get_idIncrement() {
		return _idIncrement;


	}
	
	public String get_ipAddress() {
		return _ipAddress;
	}

	public String get_port() {
		return _port;
	}

	public void set_idIncrement(long idIncrement) {
		this._idIncrement = idIncrement;
	}
	
	public void set_ipAddress(String ipAddress) {
		this._ipAddress = ipAddress;
	}

	public void set_port(String port) {
		this._port = port;
	}


}
