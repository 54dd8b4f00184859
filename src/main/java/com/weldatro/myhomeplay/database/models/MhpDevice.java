/*
 * Models one device record as a mutable bean that Android can pass between components as a
 * Parcelable. Every field starts at -1 or an empty string, and the uii starts at the INVALID_UII
 * sentinel that isUiiValid checks. writeToParcel and the Parcel constructor move the fourteen
 * fields in one fixed order, so a field added to one must be added to the other at the same
 * position. isWiredDevice classifies the device by parsing the stored type string into a
 * DeviceType.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldatro.myhomeplay.utility.DeviceType;

public class MhpDevice implements Parcelable {

    /**
     * Sentinel for a uii that has not been assigned; the default constructor stores it and
     * isUiiValid tests against it.
     */
    public static final long INVALID_UII = -1;

    private long _idIncrement;
    private long _plantId;
    private long _cid;
    private String _id;
    private long _uii;
    private String _description;
    private String _name;
    private String _icon;
    private String _iconColor;
    private String _deviceAddr;
    private String _type;
    private String _tecnology;
    private String _hwVersion;
    private String _fwVersion;

    public MhpDevice() {
        super();
        this._idIncrement = -1;
        this._plantId = -1;
        this._cid = -1;
        this._id = "";
        this._uii = INVALID_UII;
        this._description = "";
        this._name = "";
        this._icon = "";
        this._iconColor = "";
        this._deviceAddr = "";
        this._type = "";
        this._tecnology = "";
        this._hwVersion = "";
        this._fwVersion = "";
    }


    /**
     * Reads the fields in exactly the sequence writeToParcel writes them: long, long, long,
     * string, long, then nine strings. Reading out of order would shift every later value into the
     * wrong field or mix long and string slots.
     */
    MhpDevice(Parcel in) {
        this._idIncrement = in.readLong();
        this._plantId = in.readLong();
        this._cid = in.readLong();
        this._id = in.readString();
        this._uii = in.readLong();
        this._description = in.readString();
        this._name = in.readString();
        this._icon = in.readString();
        this._iconColor = in.readString();
        this._deviceAddr = in.readString();
        this._type = in.readString();
        this._tecnology = in.readString();
        this._hwVersion = in.readString();
        this._fwVersion = in.readString();
    }

    /**
     * Static so a raw value can be checked before it is stored; only the sentinel is rejected, so
     * isUiiValid(-1) is false and isUiiValid(0) is true.
     */
    public static boolean isUiiValid(long _uii) {
        return _uii != MhpDevice.INVALID_UII;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public long get_cid() {
        return _cid;
    }


    public String get_description() {
        return _description;
    }


    public String get_deviceAddr() {
        return _deviceAddr;
    }


    public String get_fwVersion() {
        return _fwVersion;
    }


    public String get_hwVersion() {
        return _hwVersion;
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


    public String get_name() {
        return _name;
    }


    public long get_plantId() {
        return _plantId;
    }


    public String get_tecnology() {
        return _tecnology;
    }


    public String get_type() {
        return _type;
    }


    public long get_uii() {
        return _uii;
    }

    /**
     * Requires _type to hold the exact name of a DeviceType constant: Enum.valueOf throws
     * IllegalArgumentException for any other string, including the empty default, and
     * NullPointerException for null. The five switch types listed count as wired, and every other
     * constant returns false.
     */
    public boolean isWiredDevice() {
        switch (DeviceType.valueOf(_type)) {
            case Light_switch:
            case Dimmer_switch:
            case Motion_switch:
            case Shutter_switch:
            case Waterproof_Light_switch:
                return true;
            default:
                return false;
        }
    }


    public void set_cid(long _cid) {
        this._cid = _cid;
    }


    public void set_description(String _description) {
        this._description = _description;
    }


    public void set_deviceAddr(String _deviceAddr) {
        this._deviceAddr = _deviceAddr;
    }


    public void set_fwVersion(String _fwVersion) {
        this._fwVersion = _fwVersion;
    }


    public void set_hwVersion(String _hwVersion) {
        this._hwVersion = _hwVersion;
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


    public void set_name(String _name) {
        this._name = _name;
    }


    public void set_plantId(long _plantId) {
        this._plantId = _plantId;
    }


    public void set_tecnology(String _tecnology) {
        this._tecnology = _tecnology;
    }


    public void set_type(String _type) {
        this._type = _type;
    }


    public void set_uii(long _uii) {
        this._uii = _uii;
    }

    /**
     * Writes with writeLong and writeString in the same order the Parcel constructor reads them;
     * flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._idIncrement);
        dest.writeLong(this._plantId);
        dest.writeLong(this._cid);
        dest.writeString(this._id);
        dest.writeLong(this._uii);
        dest.writeString(this._description);
        dest.writeString(this._name);
        dest.writeString(this._icon);
        dest.writeString(this._iconColor);
        dest.writeString(this._deviceAddr);
        dest.writeString(this._type);
        dest.writeString(this._tecnology);
        dest.writeString(this._hwVersion);
        dest.writeString(this._fwVersion);
    }


    /**
     * Static CREATOR field that Android's Parcelable mechanism looks up to rebuild MhpDevice
     * instances from a Parcel.
     */
    public static final Creator<MhpDevice> CREATOR = new MhpDeviceCreator();


}
