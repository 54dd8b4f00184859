/*
 * Holds one smart action record (name, type, icon, colour, plant and other ids) and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * ten fields in the same fixed order, and that shared order is the only contract keeping the two
 * sides aligned.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MhpSmartAction implements Parcelable{

	private long _idIncrement;
	private String _name;
	private String _type;
	private long _plantID;
	private String _icon;
	private String _iconColor;
	private long _cid;
	private String _id;
	private long _uii;
	private int _mhpScenario;
	
	/**
	 * Numeric ids start at -1 and strings at "", so a fresh instance has no null field until a
	 * setter stores one.
	 */
	public MhpSmartAction(){
		this._idIncrement = -1;
		this._name = "";
		this._type = "";
		this._plantID = -1;
		this._icon = "";
		this._iconColor = "";
		this._cid = -1;
		this._id = "";
		this._uii = -1;
		this._mhpScenario = -1;
	}
	
    /**
     * Parcel looks up this public static CREATOR field to rebuild the class; it hands off to
     * MhpSmartActionCreator.
     */
    public static final Parcelable.Creator<MhpSmartAction> CREATOR = new MhpSmartActionCreator();
    
    // example constructor that takes a Parcel and gives you an object populated with it's values
    MhpSmartAction(Parcel parcel)
    {
    	this._idIncrement = -1;
		this._name = "";
		this._type = "";
		this._plantID = -1;
		this._icon = "";
		this._iconColor = "";
		this._cid = -1;
		this._id = "";
		this._uii = -1;
		this._mhpScenario = -1;
		
		// Reads must mirror writeToParcel exactly: long, string, string, long, string, string,
		// long, string, long, int; swapping any two shifts every later value.
		this._idIncrement = parcel.readLong();
    	this._name = parcel.readString();
    	this._type = parcel.readString();
    	this._plantID = parcel.readLong();
    	this._icon = parcel.readString();
    	this._iconColor = parcel.readString();
    	this._cid = parcel.readLong();
    	this._id = parcel.readString(); 
    	this._uii = parcel.readLong();
    	this._mhpScenario = parcel.readInt();
    }
    

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// The flags argument is ignored; a string field left null by a setter is written as null
    	// and read back as null.
    	dest.writeLong(this._idIncrement);
    	dest.writeString(this._name);
    	dest.writeString(this._type);
    	dest.writeLong(this._plantID);
    	dest.writeString(this._icon);
    	dest.writeString(this._iconColor);
    	dest.writeLong(this._cid);
    	dest.writeString(this._id); 
    	dest.writeLong(this._uii);
    	dest.writeInt(this._mhpScenario);
    }
    
   

	public long get_cid() {
		return _cid;
	}

	public String get_icon() {
		return _icon;
	}

	public String get_iconColor() {
		return _iconColor;
	}

	public String get_id() {
		return _id;
	}

	public long get_idIncrement() {
		return _idIncrement;
	}

	public int get_mhpScenario() {
		return _mhpScenario;
	}

	public String get_name() {
		return _name;
	}

	public long get_plantID() {
		return _plantID;
	}

	public String get_type() {
		return _type;
	}

	public long get_uii() {
		return _uii;
	}

	public void set_cid(long _cid) {
		this._cid = _cid;
	}

	public void set_icon(String _icon) {
		this._icon = _icon;
	}

	public void set_iconColor(String _iconColor) {
		this._iconColor = _iconColor;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void set_idIncrement(long _idIncrement) {
		this._idIncrement = _idIncrement;
	}

	public void set_mhpScenario(int _mhpScenario) {
		this._mhpScenario = _mhpScenario;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public void set_plantID(long _plantID) {
		this._plantID = _plantID;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public void set_uii(long _uii) {
		this._uii = _uii;
	}

	
   
}
