/*
 * Carries a user profile (credentials, contact details, location, age, household size and a
 * remember-me flag) and passes it between Android components as a Parcelable. Fifteen values go
 * out through writeToParcel and come back through the Parcel constructor in one fixed order, with
 * the boolean encoded as an int. get_idincrement and set_idincrement duplicate the camel-cased
 * accessors and touch the same _idIncrement field.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MhpUser implements Parcelable {

	private long _idIncrement;
	private String _username;
    private String _password;
    private String _surname;
    private String _emailAddress;
    private String _country;
    private String _city;
    private String _gender;
    private int _age;
    private int _numPeople; 
    private String _mobileNum;
    private String _mail;
    private String _zipCode;
    private String _province;
    private boolean _rememberMe;
	
	/**
	 * Strings start as "", the id, age and people count as -1, and rememberMe as false.
	 */
	public MhpUser(){
		this._idIncrement = -1;
		this._username = "";
        this._password = "";
        this._surname = "";
        this._emailAddress = "";
        this._country = "";
        this._city = "";
        this._gender = "";
        this._age = -1;
        this._numPeople = -1;
        this._mobileNum = "";
        this._mail = "";
        this._zipCode = "";
        this._province = "";
        this._rememberMe = false;
	}
	
    /**
     * Parcel finds this static CREATOR to rebuild users; MhpUserCreator delegates to the
     * constructor below.
     */
    public static final Parcelable.Creator<MhpUser> CREATOR = new MhpUserCreator();
    
    // example constructor that takes a Parcel and gives you an object populated with it's values
    MhpUser(Parcel parcel)
    {
    	this._idIncrement = -1;
		this._username = "";
        this._password = "";
        this._surname = "";
        this._emailAddress = "";
        this._country = "";
        this._city = "";
        this._gender = "";
        this._age = -1;
        this._numPeople = -1;
        this._mobileNum = "";
        this._mail = "";
        this._zipCode = "";
        this._province = "";
        this._rememberMe = false;
    	
		// The sequence is the long id, seven strings (username through gender), the ints age and
		// numPeople, four strings (mobileNum through province), then the rememberMe int; it must
		// match writeToParcel step for step.
		this._idIncrement = parcel.readLong();
    	this._username = parcel.readString();
        this._password = parcel.readString();
        this._surname = parcel.readString();
        this._emailAddress = parcel.readString();
        this._country = parcel.readString();
        this._city = parcel.readString();
        this._gender = parcel.readString();
        this._age = parcel.readInt();
        this._numPeople = parcel.readInt();
        this._mobileNum = parcel.readString();
        this._mail = parcel.readString();
        this._zipCode = parcel.readString();
        this._province = parcel.readString();
        // Only an int of 1 restores true, matching the 1/0 encoding on the write side.
        this._rememberMe = parcel.readInt()==1;
    }
    

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are in the parcel.
        return 0;
    }
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    
    	// Every field, password included, is written; flags is ignored.
    	dest.writeLong(this._idIncrement);
    	dest.writeString(this._username);
        dest.writeString(this._password);
        dest.writeString(this._surname);
        dest.writeString(this._emailAddress);
        dest.writeString(this._country);
        dest.writeString(this._city);
        dest.writeString(this._gender);
        dest.writeInt(this._age);
        dest.writeInt(this._numPeople);
        dest.writeString(this._mobileNum);
        dest.writeString(this._mail);
        dest.writeString(this._zipCode);
        dest.writeString(this._province);
        // true becomes 1 and false 0, so a round trip keeps the flag.
        dest.writeInt(this._rememberMe?1:0);
        
    }

	/**
	 * Returns -1 on a fresh instance, since the default constructor sets it.
	 */
	public int get_age() {
		return _age;
	}

	public String get_city() {
		return _city;
	}

	public String get_country() {
		return _country;
	}

	public String get_emailAddress() {
		return _emailAddress;
	}

	public String get_gender() {
		return _gender;
	}

	public long get_idIncrement() {
		return _idIncrement;
	}
	
	/**
	 * Lowercase alias of get_idIncrement; both read the same field, so either name works.
	 */
	public long get_idincrement() {
		return _idIncrement;
	}

	public String get_mail() {
		return _mail;
	}

	public String get_mobileNum() {
		return _mobileNum;
	}

	public int get_numPeople() {
		return _numPeople;
	}

	public String get_password() {
		return _password;
	}

	public String get_province() {
		return _province;
	}

	public String get_surname() {
		return _surname;
	}

	public String get_username() {
		return _username;
	}

	public String get_zipCode() {
		return _zipCode;
	}

	public boolean is_rememberMe() {
		return _rememberMe;
	}

	public void set_age(int _age) {
		this._age = _age;
	}

	public void set_city(String _city) {
		this._city = _city;
	}

	public void set_country(String _country) {
		this._country = _country;
	}

	public void set_emailAddress(String _emailAddress) {
		this._emailAddress = _emailAddress;
	}

	public void set_gender(String _gender) {
		this._gender = _gender;
	}

	public void set_idIncrement(long _idIncrement) {
		this._idIncrement = _idIncrement;
	}
	
	/**
	 * Same as set_idIncrement; writing through either alias changes the one shared _idIncrement.
	 */
	public void set_idincrement(long _idIncrement) {
		this._idIncrement = _idIncrement;
	}


	public void set_mail(String _mail) {
		this._mail = _mail;
	}

	public void set_mobileNum(String _mobileNum) {
		this._mobileNum = _mobileNum;
	}

	/**
	 * Any int is accepted, including the -1 default.
	 */
	public void set_numPeople(int _numPeople) {
		this._numPeople = _numPeople;
	}

	public void set_password(String _password) {
		this._password = _password;
	}

	public void set_province(String _province) {
		this._province = _province;
	}

	public void set_rememberMe(boolean _rememberMe) {
		this._rememberMe = _rememberMe;
	}

	public void set_surname(String _surname) {
		this._surname = _surname;
	}

	public void set_username(String _username) {
		this._username = _username;
	}

	public void set_zipCode(String _zipCode) {
		this._zipCode = _zipCode;
	}

    
}
