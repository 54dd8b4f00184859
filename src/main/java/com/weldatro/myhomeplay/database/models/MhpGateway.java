/*
 * Holds a gateway's local record (incremental id, MAC, numeric gateway id, token and language) and
 * syncs it with a GatewayInfo from the communication library. fillFromGatewayInfo copies the id,
 * MAC and open password into the record, and equalsGatewayInfo compares exactly those three, so
 * callers can test for changes before refilling. The record travels between Android components as
 * a Parcelable with its five fields in a fixed order.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import ixralin.btcommlib.data.retrofitModels.GatewayInfo;

import java.util.Arrays;
import java.util.List;

public class MhpGateway implements Parcelable {

	private long _idIncrement;
    private String _mac;
    private long _gatewayID;
    private String _token;
    private String _language;

    private static final String DEFAULT_LANGUAGE = "";
    private static final List<String> SUPPORTED_LANGUAGES = Arrays.asList(
            "",
            "",
            "",
            "",
            "",
            ""
    );

    public MhpGateway () {
    	super();
    	this._idIncrement = -1;
        this._mac = "";
        this._token = "";
        this._language = "";
        this._gatewayID = -1;

    }


    MhpGateway(Parcel in) {
        this._idIncrement = in.readLong();
        this._mac = in.readString();
        this._gatewayID = in.readLong();
        this._token = in.readString();
        this._language = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unboxes getGatewayId() with longValue, so a null id throws NullPointerException; the string
     * checks call equals on this record's fields, so a null value from the GatewayInfo just yields
     * false.
     */
    public boolean equalsGatewayInfo(GatewayInfo existingGateway) {
        return (this._gatewayID == existingGateway.getGatewayId().longValue())
                && (this._mac.equals(existingGateway.getMacAddress()))
                && (this._token.equals(existingGateway.getPswOpen()));
    }

    /**
     * The gateway id is auto-unboxed into the long setter; language and the incremental id are
     * left unchanged.
     */
    public void fillFromGatewayInfo(GatewayInfo gatewayInfo) {
        this.set_gatewayID(gatewayInfo.getGatewayId());
        this.setMacAddress(gatewayInfo.getMacAddress());
        this.set_token(gatewayInfo.getPswOpen());
    }

    public long getIdIncrement() {
        return _idIncrement;
    }

    /**
	 * @return the _gatewayID
	 */
	public long get_gatewayID() {
		return _gatewayID;
	}

    /**
     * Stores the given language first, even when it is null or not supported. It then returns
     * DEFAULT_LANGUAGE for a null, empty or unlisted value, and otherwise the value just stored.
     */
    public String get_language(String language, String version) {
        this.setLanguage(language);

        if(language == null || language.isEmpty()) {
            return DEFAULT_LANGUAGE;
        } else if(!SUPPORTED_LANGUAGES.contains(language)) {
            return DEFAULT_LANGUAGE;
        } else {
            return this._language;
        }
    }

    /**
     * @return the _mac
     */
    public String get_mac() {
        return _mac;
    }


    /**
	 * @return the _token
	 */
	public String get_token() {
		return _token;
	}


    public void setLanguage(String language) {
        this._language = language;
    }


    public void setMacAddress(String mac) {
        this._mac = mac;
    }


    /**
	 * @param _gatewayID the _gatewayID to set
	 */
	public void set_gatewayID(long _gatewayID) {
		this._gatewayID = _gatewayID;
	}


    public void set_idIncrement(long _idIncrement) {
        this._idIncrement = _idIncrement;
    }


    /**
	 * @param _token the _token to set
	 */
	public void set_token(String _token) {
		this._token = _token;
	}


	@Override
    public String toString() {
        StringBuilder outBuilder;

        outBuilder = new StringBuilder();

        return outBuilder.toString();
    }

    /**
     * Writes the five fields in the order the Parcel constructor reads them: long, string, long,
     * string, string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._idIncrement);
        dest.writeString(this._mac);
        dest.writeLong(this._gatewayID);
        dest.writeString(this._token);
        dest.writeString(this._language);
    }


    public static final Creator<MhpGateway> CREATOR = new MhpGatewayCreator();
}
