/*
 * Gson model for a gateway's MAC address, open password and token. All three start as empty
 * strings, so an unset field serializes as "" instead of being left out. Only the token has a
 * getter.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GatewayCredentials {

    @Expose
    @SerializedName("MacAddress") private String macAddress="";
    @Expose
    @SerializedName("PswOpen") private String pswOpen="";
    @Expose
    @SerializedName("Token") private String token="";

    public GatewayCredentials() {
    }

    public String getToken() {
        return token;
    }
}
