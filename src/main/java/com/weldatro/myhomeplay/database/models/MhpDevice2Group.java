/*
 * Represents one link between a device id and a group id, each link with its own incremental id,
 * and is Parcelable so it can be passed between Android components. All three longs start at -1,
 * and writeToParcel and the Parcel constructor move them in the same order: idIncrement, deviceId,
 * groupId.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MhpDevice2Group implements Parcelable {

	private long _idIncrement;
	private long _deviceId;
    private long _groupId;


    public MhpDevice2Group () {
    	super();
    	this._idIncrement = -1;
    	this._deviceId = -1;
        this._groupId = -1;
    }


    /**
     * Must read in the order writeToParcel writes; because all three values are longs, swapping
     * two reads would silently exchange ids without any error.
     */
    MhpDevice2Group(Parcel in) {
        this._idIncrement = in.readLong();
        this._deviceId = in.readLong();
        this._groupId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public long get_deviceId() {
        return _deviceId;
    }


    public long get_groupId() {
        return _groupId;
    }


    public long get_idIncrement() {
        return _idIncrement;
    }


    public void set_deviceId(long _deviceId) {
        this._deviceId = _deviceId;
    }


    public void set_groupId(long _groupId) {
        this._groupId = _groupId;
    }


    public void set_idIncrement(long _idIncrement) {
        this._idIncrement = _idIncrement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._idIncrement);
        dest.writeLong(this._deviceId);
        dest.writeLong(this._groupId);
    }


    public static final Creator<MhpDevice2Group> CREATOR = new MhpDevice2GroupCreator();
}
