/*
 * Gson model that pairs a gateway id with its MAC address and open password. It uses the JSON keys
 * that ApiConstants names gatewayIdKey, macAddressKey and pswOpenKey. The id and MAC address can
 * be set and read, while the password can only be read after deserialization.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GatewayInfo {
    @Expose
    @SerializedName("GatewayId") private Long gatewayId;
    @Expose
    @SerializedName("MacAddress") private String macAddress;
    @Expose
    @SerializedName("PswOpen") private String pswOpen;

    public String getPswOpen() {
        return pswOpen;
    }

    public void setGatewayId(Long gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Long getGatewayId() {
        return gatewayId;
    }
}
