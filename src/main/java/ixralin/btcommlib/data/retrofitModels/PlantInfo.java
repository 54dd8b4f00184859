/*
 * Gson model of a plant: ids, name, location text, an enabled flag and coordinates. Most of its
 * JSON keys match the ApiConstants key strings. Instances are built empty and then filled by
 * setters or by deserialization. Latitude and longitude start at -1.0 and the postal code, read
 * from CAP, at "", so those values are sent when nothing sets them; the other object fields stay
 * null.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlantInfo {

    @Expose
    @SerializedName("PlantId")
    private Long plantId;
    @Expose
    @SerializedName("GatewayId") private Long gatewayId;
    @Expose
    @SerializedName("PlantName") private String plantName;
    @Expose
    @SerializedName("Country") private String country;
    @Expose
    @SerializedName("Address") private String address;
    @Expose
    @SerializedName("City") private String city;
    @Expose
    @SerializedName("Province") private String province;
    /**
     * This integer is compared with 1 in isEnabled, so any other value, such as 0 or 2, reads as
     * disabled.
     */
    @Expose
    @SerializedName("Enabled") private int enabled;
    /*
    0-->Disabled
    1-->Enabled
     */

    @Expose
    @SerializedName("Lat") private Float lat=-1.0f;
    @Expose
    @SerializedName("Lng") private Float lng=-1.0f;
    @Expose
    @SerializedName("CAP") private String postalCode="";

    public PlantInfo() {
    }

    public String getPlantName() {
        return plantName;
    }

    public void setPlantId(Long plantId) {
        this.plantId = plantId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGatewayId(Long gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public boolean isEnabled() {
        return enabled==1;
    }

    public String getCountry() {
        return country;

    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the same plantName field as getPlantName, because there is no separate alias field.
     */
    public String getPlantNameAlias() {
        return plantName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvince() {
        return province;
    }

    public Long getPlantId() {
        return plantId;
    }
    public Long getGatewayId(){ return gatewayId;}
}
