/*
 * Models one item of a smart action, linked by _smartActionId, carrying text fields such as who,
 * what, where, a dimension and its value, plus a device uii, and serializes it through Parcel. The
 * field order in the parcel differs from the declaration order, so writeToParcel and the Parcel
 * constructor are the two places that must be edited together.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MhpSmartActionItem implements Parcelable{

	private long _idIncrement;
	private String _description;
	private long _uii;
	private String _open;
	private long _smartActionId;
	private String _who;
	private String _what;
	private String _where;
	private String _dimesion;
	private String _dimValue;
	private String _openType;
	private long _deviceUii;
	
	/**
	 * Ids default to -1 and every string to "", leaving no null field on a new instance.
	 */
	public MhpSmartActionItem(){
		this._idIncrement = -1;
		this._description = "";
		this._uii = -1;
		this._open = "";
		this._smartActionId = -1;
		this._who = "";
		this._what = "";
		this._where = "";
		this._dimesion = "";
		this._dimValue = "";
		this._openType = "";
		this._deviceUii = -1;
	}
	
    /**
     * Rebuilding goes through this CREATOR, which calls the Parcel constructor below via
     * MhpSmartActionItemCreator.
     */
    public static final Parcelable.Creator<MhpSmartActionItem> CREATOR = new MhpSmartActionItemCreator();
    
    // example constructor that takes a Parcel and gives you an object populated with it's values
    MhpSmartActionItem(Parcel parcel)
    {
    	this._idIncrement = -1;
    	this._description = "";
    	this._uii = -1;
    	this._open = "";
    	this._smartActionId = -1;
    	this._who = "";
    	this._what = "";
    	this._where = "";
    	this._dimesion = "";
    	this._dimValue = "";
    	this._openType = "";
    	this._deviceUii = -1;
		
		// Parcel layout is long _idIncrement, string _description, long _smartActionId, long _uii,
		// then strings _open, _who, _what, _where, _dimesion, _dimValue, _openType, and a closing
		// long _deviceUii.
		this._idIncrement = parcel.readLong();
    	this._description = parcel.readString();
    	// _smartActionId comes before _uii here even though the fields are declared the other way
    	// round; the write side uses the same order, so keep the two matched.
    	this._smartActionId = parcel.readLong();
    	this._uii = parcel.readLong();
    	this._open = parcel.readString();
    	this._who = parcel.readString();
    	this._what = parcel.readString();
    	this._where = parcel.readString(); 
    	this._dimesion = parcel.readString();
    	this._dimValue = parcel.readString();
    	this._openType = parcel.readString();
    	this._deviceUii = parcel.readLong();
    }
    

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	
    	// Mirrors the constructor's read sequence field for field; the flags argument is not used.
    	dest.writeLong(this._idIncrement);
    	dest.writeString(this._description);
    	dest.writeLong(this._smartActionId);
    	dest.writeLong(this._uii);
    	dest.writeString(this._open);
    	dest.writeString(_who);
    	dest.writeString(_what);
		dest.writeString(_where);
		dest.writeString(_dimesion);
		dest.writeString(_dimValue);
		dest.writeString(_openType);
		// A field added to the class must be appended both here and at the end of the
		// constructor's reads, or every read after the mismatch shifts.
		dest.writeLong(_deviceUii);
    }
    

	public String get_description() {
		return _description;
	}

	public long get_deviceUii() {
		return _deviceUii;
	}

	public String get_dimValue() {
		return _dimValue;
	}

	public String get_dimesion() {
		return _dimesion;
	}

	public long get_idIncrement() {
		return _idIncrement;
	}

	public String get_open() {
		return _open;
	}

	public String get_openType() {
		return _openType;
	}

	public long get_smartActionId() {
		return _smartActionId;
	}

	public long get_uii() {
		return _uii;
	}
	
	public String get_what() {
		return _what;
	}

	public String get_where() {
		return _where;
	}

	public String get_who() {
		return _who;
	}

	public void set_description(String _description) {
		this._description = _description;
	}

	public void set_deviceUii(long _deviceUii) {
		this._deviceUii = _deviceUii;
	}

	public void set_dimValue(String _dimValue) {
		this._dimValue = _dimValue;
	}

	public void set_dimesion(String _dimesion) {
		this._dimesion = _dimesion;
	}

	public void set_idIncrement(long _idIncrement) {
		this._idIncrement = _idIncrement;
	}

	public void set_open(String _open) {
		this._open = _open;
	}

	public void set_openType(String _openType) {
		this._openType = _openType;
	}

	public void set_smartActionId(long _smartActionId) {
		this._smartActionId = _smartActionId;
	}

	public void set_uii(long _uii) {
		this._uii = _uii;
	}
	
	public void set_what(String _what) {
		this._what = _what;
	}

	public void set_where(String _where) {
		this._where = _where;
	}

	public void set_who(String _who) {
		this._who = _who;
	}

   
}
