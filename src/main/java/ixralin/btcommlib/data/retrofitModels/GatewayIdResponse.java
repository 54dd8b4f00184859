/*
 * Gson reply model exposing GatewayId as a boxed Long, which stays null when the key is missing.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GatewayIdResponse {
    @Expose
    @SerializedName("GatewayId") private Long gatewayId;

    public Long getGatewayId() {
        return gatewayId;
    }
}
