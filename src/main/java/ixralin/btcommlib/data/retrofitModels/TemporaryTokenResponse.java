/*
 * Gson reply model pairing a gateway id with a temporary token. The token starts as "", so without
 * that key getTemporaryToken returns "" rather than null.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemporaryTokenResponse {
    @Expose
    @SerializedName("GatewayId")
    private Long gatewayId;
    @Expose
    @SerializedName("TemporaryToken") private String temporaryToken="";
    public Long getGatewayId() {
        return gatewayId;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }
}
