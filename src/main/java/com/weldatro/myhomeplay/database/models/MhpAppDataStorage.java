/*
 * Holds three app-level values (a long id, a push registration string and an app version) with
 * plain getters and setters; the constructor starts both numbers at -1 and the string empty, so a
 * new instance reads -1, -1 and "" until each setter is called.
 */
package com.weldatro.myhomeplay.database.models;

public class MhpAppDataStorage {

	private long _idIncremental;
    private String _pushRegId;
    private int _appVersion;

    public MhpAppDataStorage() {
    	super();
    	this._idIncremental = -1;
    	this._pushRegId = "";
        this._appVersion = -1;
    }

	public int get_appVersion() {
        return _appVersion;
    }


    public long get_idIncremental() {
		return _idIncremental;
	}

	
	public String get_pushRegId() {
        return _pushRegId;
    }
	
	
	public void set_appVersion(int _appVersion) {
        this._appVersion = _appVersion;
    }


	public void set_idIncremental(long _idIncremental) {
		this._idIncremental = _idIncremental;
	}
	
	
	public void set_pushRegId(String _pushRegId) {
        this._pushRegId = _pushRegId;
    }

}
