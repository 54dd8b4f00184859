/*
 * Plain holder pairing a uii value with a plant id; unlike the Parcelable models it has no
 * serialization.
 */
package com.weldatro.myhomeplay.database.models;

public class MhpUii {

	/*
	 * MhpUii table's members
	 */

	private long _uii;
	
	private long _plantID;
	
	public MhpUii(){
		// The default uii is 1 rather than -1.
		this._uii = 1;
		this._plantID = -1;
	}
	
	public MhpUii(long uii, long plantID){
		this._uii = uii;
		this._plantID = plantID;
	}
	
	public long  get_plantID() {
		return _plantID;
	}
	
	public long  get_uii() {
		return _uii;
	}
	
	public void  set_plantID(long _plantID) {
		this._plantID = _plantID;
	}
	
	public void  set_uii(long _uii) {
		this._uii = _uii;
	}

}
