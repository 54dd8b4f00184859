/*
 * Stores a trigger for a smart action: a type, the linked action and device ids, an hours/minutes
 * time, a threshold with a higher-than flag, an open frame string and seven per-day int
 * selections, all Parcelable. writeToParcel and the Parcel constructor share one fixed sequence of
 * sixteen values, with the boolean carried as an int. Setters accept any value, so checking hours,
 * minutes and day values is left to callers.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MhpTrigger implements Parcelable {

	private long _idIncrement;
	private String _type;
	private long _smartActionId;
	private long _deviceTrigger;
	private int _minutes;
	private int _hours;
	private int _threshold;
	private boolean _higerThan;
	private String _openFrame;
	private int _monSelected;
	private int _tueSelected;
	private int _wenSelected;
	private int _thuSelected;
	private int _friSelected;
	private int _satSelected;
	private int _sunSelected;
	
	/**
	 * Ids start at -1, numeric settings and day selections at 0, the flag at false and strings at
	 * "".
	 */
	public MhpTrigger(){
		this._idIncrement = -1;
	    this._type = "";
		this._smartActionId = -1;
		this._deviceTrigger = -1;
		this._minutes = 0;
		this._hours = 0;
		this._threshold = 0;
		this._higerThan = false;
		this._openFrame = "";
		this._monSelected = 0;
		this._tueSelected = 0;
		this._wenSelected = 0;
		this._thuSelected = 0;
		this._friSelected = 0;
		this._satSelected = 0;
		this._sunSelected = 0;
		
		
		
	}
	
    /**
     * CREATOR is the static hook Parcel uses; MhpTriggerCreator builds instances with the
     * constructor below.
     */
    public static final Parcelable.Creator<MhpTrigger> CREATOR = new MhpTriggerCreator();
    
    // example constructor that takes a Parcel and gives you an object populated with it's values
    MhpTrigger(Parcel parcel)
    {
    	this._idIncrement = -1;
	    this._type = "";
		this._smartActionId = -1;
		this._deviceTrigger = -1;
		this._minutes = 0;
		this._hours = 0;
		this._threshold = 0;
		this._higerThan = false;
		this._openFrame = "";
		this._monSelected = 0;
		this._tueSelected = 0;
		this._wenSelected = 0;
		this._thuSelected = 0;
		this._friSelected = 0;
		this._satSelected = 0;
		this._sunSelected = 0;
		
		// Reading order is the long id, the type string, two more longs, ints for minutes, hours,
		// threshold and the flag, the openFrame string, then seven day ints from Monday to Sunday.
		this._idIncrement = parcel.readLong();
    	this._type = parcel.readString();
    	this._smartActionId = parcel.readLong();
    	this._deviceTrigger = parcel.readLong();
    	this._minutes = parcel.readInt();
    	this._hours = parcel.readInt();
    	this._threshold= parcel.readInt();
    	// Only 1 maps to true; writeToParcel writes 1 or 0, so any other int would read as false.
    	this._higerThan= parcel.readInt()==1;
    	this._openFrame= parcel.readString(); 
    	// Day selections are plain ints, not booleans, and are copied unchanged; for example, a
    	// value of 2 written here reads back as 2.
    	this._monSelected= parcel.readInt();
    	this._tueSelected= parcel.readInt();
    	this._wenSelected= parcel.readInt();
    	this._thuSelected= parcel.readInt();
    	this._friSelected= parcel.readInt();
    	this._satSelected= parcel.readInt();
    	this._sunSelected= parcel.readInt();
    }
    

    @Override
    public int describeContents() {
        // 0 because no file descriptors are included.
        return 0;
    }
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	
    	dest.writeLong(this._idIncrement);
    	dest.writeString(this._type);
    	dest.writeLong(this._smartActionId);
    	dest.writeLong(this._deviceTrigger);
    	dest.writeInt(this._minutes);
    	dest.writeInt(this._hours);
    	dest.writeInt(this._threshold);
    	// The boolean is sent as 1 for true and 0 for false to match the readInt()==1 test in the
    	// constructor.
    	dest.writeInt(this._higerThan?1:0);
    	dest.writeString(this._openFrame);
    	// Day order Monday through Sunday must stay identical to the read side, or each day would
    	// receive its neighbour's value.
    	dest.writeInt(this._monSelected);
    	dest.writeInt(this._tueSelected);
    	dest.writeInt(this._wenSelected);
    	dest.writeInt(this._thuSelected);
    	dest.writeInt(this._friSelected);
    	dest.writeInt(this._satSelected);
    	dest.writeInt(this._sunSelected);
   }

	public int getHours() {
		return _hours;
	}

	public int getMinutes() {
		return _minutes;
	}

	public long get_deviceTrigger() {
		return _deviceTrigger;
	}

	public long get_idIncrement() {
		return _idIncrement;
	}

	public String get_openFrame() {
		return _openFrame;
	}

	public long get_smartActionId() {
		return _smartActionId;
	}

	public int get_threshold() {
		return _threshold;
	}

	public String get_type() {
		return _type;
	}

	/**
	 * Despite the is_ prefix, these day getters return the stored int, not a boolean.
	 */
	public int is_friSelected() {
		return _friSelected;
	}

	public boolean is_higerThan() {
		return _higerThan;
	}

	public int is_monSelected() {
		return _monSelected;
	}

	public int is_satSelected() {
		return _satSelected;
	}

	public int is_sunSelected() {
		return _sunSelected;
	}

	public int is_thuSelected() {
		return _thuSelected;
	}

	public int is_tueSelected() {
		return _tueSelected;
	}

	public int is_wenSelected() {
		return _wenSelected;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setHours(int _hours) {
		this._hours = _hours;
	}

	public void setMinutes(int _minutes) {
		this._minutes = _minutes;
	}

	public void set_deviceTrigger(long _deviceTrigger) {
		this._deviceTrigger = _deviceTrigger;
	}

	public void set_friSelected(int _friSelected) {
		this._friSelected = _friSelected;
	}

	public void set_higerThan(boolean _higerThan) {
		this._higerThan = _higerThan;
	}

	public void set_idIncrement(long _idIncrement) {
		this._idIncrement = _idIncrement;
	}

	public void set_monSelected(int _monSelected) {
		this._monSelected = _monSelected;
	}

	public void set_openFrame(String _openFrame) {
		this._openFrame = _openFrame;
	}

	public void set_satSelected(int _satSelected) {
		this._satSelected = _satSelected;
	}

	public void set_smartActionId(long _smartActionId) {
		this._smartActionId = _smartActionId;
	}

	public void set_sunSelected(int _sunSelected) {
		this._sunSelected = _sunSelected;
	}

	public void set_threshold(int _threshold) {
		this._threshold = _threshold;
	}

	public void set_thuSelected(int _thuSelected) {
		this._thuSelected = _thuSelected;
	}

	public void set_tueSelected(int _tueSelected) {
		this._tueSelected = _tueSelected;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public void set_wenSelected(int _wenSelected) {
		this._wenSelected = _wenSelected;
	}

	   
}
