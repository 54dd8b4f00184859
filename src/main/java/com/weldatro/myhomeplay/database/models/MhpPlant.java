/*
 * Models a plant record: location and identity data, a gateway incremental id, and
 * firmware-upgrade flags. fillFromPlantInfo pulls id, address, city, country, province and name
 * from a PlantInfo, and equalsPlantInfo checks six values against one. The record is Parcelable,
 * but only seventeen of its twenty fields cross the parcel: the three m-prefixed firmware state
 * flags are not written, so a copy rebuilt from a Parcel has them false. String fields start
 * empty, ids and coordinates at -1, and the two NotShow flags false.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import ixralin.btcommlib.data.retrofitModels.PlantInfo;

public class MhpPlant implements Parcelable {

	private long _idincrement;
    private String _name;
    private long mGatewayIdIncrement;
    private String _icon;
    private String _iconColor;
    private String _address;
    private String _city;
    private String _zipCode;
    private String _province;
    private String _country;
    private String _mac;
    private String _plantID;
    private float _latitude;
    private float _longitude;
    private String _md5sum;
    private boolean _upgradeNotShow;
    private boolean _upgradeInstallNotShow;
    /**
     * The three m-prefixed flags are not set in the constructor, so they start at Java's default
     * false, and they are neither written to nor read from a Parcel.
     */
    private boolean mDownloadingFirmware;
    private boolean mFirmwareUpdateAvailable;
    private boolean mFirmwareNotManagingIxralinCertificates;

    public MhpPlant() {
    	super();
    	this._idincrement = -1;
        this._name = "";
        this.mGatewayIdIncrement = -1;
        this._icon = "";
        this._iconColor = "";
        this._address = "";
        this._city = "";
        this._zipCode = "";
        this._province = "";
        this._country = "";
        this._mac = "";
        this._plantID = "";
        this._latitude = -1;
        this._longitude = -1;
        this._md5sum = "";
        this._upgradeNotShow = false;
        this._upgradeInstallNotShow = false;


    }


    /**
     * Reads in the order writeToParcel writes; each of the two booleans comes back from an int and
     * is true only when that int is exactly 1.
     */
    MhpPlant(Parcel in) {
        this._idincrement = in.readLong();
        this._name = in.readString();
        this.mGatewayIdIncrement = in.readLong();
        this._icon = in.readString();
        this._iconColor = in.readString();
        this._address = in.readString();
        this._city = in.readString();
        this._zipCode = in.readString();
        this._province = in.readString();
        this._country = in.readString();
        this._mac = in.readString();
        this._plantID = in.readString();
        this._latitude = in.readFloat();
        this._longitude = in.readFloat();
        this._md5sum = in.readString();
        this._upgradeNotShow = (in.readInt() == 1);
        this._upgradeInstallNotShow = (in.readInt() == 1);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Compares the plant id through getPlantId().toString(), matching how fillFromPlantInfo stores
     * it, and the name against getPlantName(). Because equals is called on this record's fields, a
     * null field here throws, while a null PlantInfo value just gives false.
     */
    public boolean equalsPlantInfo(PlantInfo plantInfo) {
        return (this._plantID.equals(plantInfo.getPlantId().toString()))
                && (this._address.equals(plantInfo.getAddress()))
                && (this._city.equals(plantInfo.getCity()))
                && (this._country.equals(plantInfo.getCountry()))
                && (this._province.equals(plantInfo.getProvince()))
                && (this._name.equals(plantInfo.getPlantName()));
    }

    /**
     * The id is kept in its string form, which is why equalsPlantInfo compares against the same
     * toString() value. The name comes from getPlantNameAlias() while equalsPlantInfo reads
     * getPlantName(), so a plant filled here matches only when alias and name agree. Zip code,
     * MAC, coordinates, icons and md5sum are left unchanged.
     */
    public void fillFromPlantInfo(PlantInfo plantInfo) {
        this.set_plantID(plantInfo.getPlantId().toString());
        this.set_address(plantInfo.getAddress());
        this.set_city(plantInfo.getCity());
        this.set_country(plantInfo.getCountry());
        this.set_province(plantInfo.getProvince());
        this.set_name(plantInfo.getPlantNameAlias());
    }

    /**
     * Holds the gateway incremental id stored with this plant; it is -1 until
     * setGatewayIdIncrement is called and is carried through the Parcel.
     */
    public long getGatewayIdIncrement() {
        return mGatewayIdIncrement;
    }


    public String get_address() {
        return _address;
    }


    public String get_city() {
        return _city;
    }


    public String get_country() {
        return _country;
    }


    public String get_icon() {
        return _icon;
    }


    public String get_iconColor() {
        return _iconColor;
    }


    public long get_idincrement() {
		return _idincrement;
	}


	/**
	 * Coordinates are floats, moved with writeFloat and readFloat, and start at -1.
	 */
	public float get_latitude() {
        return _latitude;
    }


    public float get_longitude() {
        return _longitude;
    }


    public String get_mac() {
        return _mac;
    }


    public String get_md5sum() {
        return _md5sum;
    }


    public String get_name() {
        return _name;
    }


    public String get_plantID() {
        return _plantID;
    }


    public String get_province() {
        return _province;
    }


    public String get_zipCode() {
        return _zipCode;
    }


    public boolean isDownloadingFirmware() {
        return mDownloadingFirmware;
    }

    public boolean isFirmwareNotManagingIxralinCertificates() {
        return mFirmwareNotManagingIxralinCertificates;
    }

    public boolean isFirmwareUpdateAvailable() {
        return mFirmwareUpdateAvailable;
    }

    public boolean is_upgradeInstallNotShow() {
        return _upgradeInstallNotShow;
    }

    public boolean is_upgradeNotShow() {
        return _upgradeNotShow;
    }

    public void setDownloadingFirmware(boolean downloadingFirmware) {
        mDownloadingFirmware = downloadingFirmware;
    }


    public void setFirmwareNotManagingIxralinCertificates(boolean firmwareNotManagingIxralinCertificates) {
        this.mFirmwareNotManagingIxralinCertificates = firmwareNotManagingIxralinCertificates;
    }


    public void setFirmwareUpdateAvailable(boolean updateAvailable) {
        this.mFirmwareUpdateAvailable = updateAvailable;
    }


    public void setGatewayIdIncrement(long gatewayIdIncrement) {
        this.mGatewayIdIncrement = gatewayIdIncrement;
    }


    public void set_address(String _address) {
        this._address = _address;
    }


    public void set_city(String _city) {
        this._city = _city;
    }


    public void set_country(String _country) {
        this._country = _country;
    }


    public void set_icon(String _icon) {
        this._icon = _icon;
    }


    public void set_iconColor(String _iconColor) {
        this._iconColor = _iconColor;
    }


    public void set_idincrement(long _idincrement) {
        this._idincrement = _idincrement;
    }


    public void set_latitude(float _latitude) {
        this._latitude = _latitude;
    }


    public void set_longitude(float _longitude) {
        this._longitude = _longitude;
    }


    public void set_mac(String _mac) {
        this._mac = _mac;
    }


    public void set_md5sum(String _md5sum) {
        this._md5sum = _md5sum;
    }


    public void set_name(String _name) {
        this._name = _name;
    }


    public void set_plantID(String _plantID) {
        this._plantID = _plantID;
    }


    public void set_province(String _province) {
        this._province = _province;
    }


    public void set_upgradeInstallNotShow(boolean _upgradeInstallNotShow) {
        this._upgradeInstallNotShow = _upgradeInstallNotShow;
    }


    public void set_upgradeNotShow(boolean _upgradeNotShow) {
        this._upgradeNotShow = _upgradeNotShow;
    }


    public void set_zipCode(String _zipCode) {
        this._zipCode = _zipCode;
    }


    /**
     * Writes the seventeen parcelled fields in the constructor's read order, encoding each NotShow
     * flag as 1 or 0 because Parcel stores it as an int; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._idincrement);
        dest.writeString(this._name);
        dest.writeLong(this.mGatewayIdIncrement);
        dest.writeString(this._icon);
        dest.writeString(this._iconColor);
        dest.writeString(this._address);
        dest.writeString(this._city);
        dest.writeString(this._zipCode);
        dest.writeString(this._province);
        dest.writeString(this._country);
        dest.writeString(this._mac);
        dest.writeString(this._plantID);
        dest.writeFloat(this._latitude);
        dest.writeFloat(this._longitude);
        dest.writeString(this._md5sum);
        dest.writeInt(_upgradeNotShow ? 1 : 0);
        dest.writeInt(_upgradeInstallNotShow ? 1 : 0);
    }


    /**
     * Static CREATOR field that Android's Parcelable mechanism looks up to rebuild MhpPlant
     * instances from a Parcel.
     */
    public static final Creator<MhpPlant> CREATOR = new MhpPlantCreator();
}
