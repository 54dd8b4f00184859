/*
 * Gson reply model linking an invitation id to a plant id. Both are read-only boxed Longs that
 * remain null if the JSON omits them.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitationInfo {

    @Expose
    @SerializedName("PlantId") private Long plantId;
    @Expose
    @SerializedName("InvitationId") private Long invitationId;

    public Long getPlantId() {
        return plantId;
    }

    public Long getInvitationId() {
        return invitationId;
    }

}
