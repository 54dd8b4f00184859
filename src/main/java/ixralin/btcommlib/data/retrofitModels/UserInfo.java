/*
 * Carries a user's profile and consent data in two forms. Gson maps each field to a JSON key, and
 * Parcelable lets Android pass the object between components. Every field starts at a non-null
 * default: empty strings, 0, -1 for contractRev and 0.0 for the coordinates. The parcel form is
 * narrower than the JSON form, because writeToParcel and the Parcel constructor move only the
 * eleven string fields, in one fixed order.
 */
package ixralin.btcommlib.data.retrofitModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {

    @Expose
    @SerializedName("Name") private String name="";
    @Expose
    @SerializedName("Surname") private String surname="";
    @Expose
    @SerializedName("Address") private String address="";
    @Expose
    @SerializedName("CAP") private String postalCode="";
    @Expose
    @SerializedName("City") private String city="";
    @Expose
    @SerializedName("Province") private String province="";
    @Expose
    @SerializedName("Country") private String country="";
    @Expose
    @SerializedName("Email") private String email="";
    @Expose
    @SerializedName("Telephone") private String telephone="";
    @Expose
    @SerializedName("Gender") private String gender="";
    /**
     * People has no accessor and is not parceled, so it travels only through JSON.
     */
    @Expose
    @SerializedName("People") private Integer people=0;
    @Expose
    @SerializedName("Mobile") private String mobile="";

    /**
     * The consent and coordinate fields below are not parceled either. A copy rebuilt from a
     * Parcel keeps their initializer defaults, for example contractRev -1, whatever the source
     * object held.
     */
    @Expose
    @SerializedName("ContractRev") private Integer contractRev=-1;
    @Expose
    @SerializedName("PrivacyTerzi") private Integer privacyTerzi =0;
    @Expose
    @SerializedName("PrivacyIxralin") private Integer privacyIxralin =0;
    @Expose
    @SerializedName("PrivacySatisfaction") private Integer privacySatisfaction=0;
    @Expose
    @SerializedName("Agreement") private Integer agreement=0;

    /**
     * Coordinates default to 0.0, so an unset position reads as 0.0, 0.0.
     */
    @Expose
    @SerializedName("Lat") private Double lat=0.0;
    @Expose
    @SerializedName("Lng") private Double lng=0.0;

    public UserInfo() {
    }



    public String getName() {
        return name;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setContractRev(Integer contractRev) {
        this.contractRev = contractRev;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPrivacyTerzi(Integer privacyTerzi) {
        this.privacyTerzi = privacyTerzi;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getAddress() {
        return address;
    }

    public void setPrivacyIxralin(Integer privacyIxralin) {
        this.privacyIxralin = privacyIxralin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPrivacySatisfaction(Integer privacySatisfaction) {
        this.privacySatisfaction = privacySatisfaction;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setAgreement(Integer agreement) {
        this.agreement = agreement;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Integer getContractRev() {
        return contractRev;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels UserInfo
     * objects, so the name must stay as it is.
     */
    public static final Creator<UserInfo> CREATOR = new UserInfoCreator();




    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value; for example, skipping the gender read would store the
     * gender string in mobile.
     */
    protected UserInfo(Parcel in) {
        name = in.readString();
        surname = in.readString();
        address = in.readString();
        postalCode = in.readString();
        city= in.readString();
        province = in.readString();
        country = in.readString();
        email = in.readString();
        telephone = in.readString();
        gender = in.readString();
        mobile = in.readString();
    }



    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor. Parcel.readString returns null for a null
        // written here, so null strings survive the round trip.
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(address);
        dest.writeString(postalCode);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(country);
        dest.writeString(email);
        dest.writeString(telephone);
        dest.writeString(gender);
        dest.writeString(mobile);
    }


}
