/*
 * Gson reply model giving a plant id and its integer Enabled flag, which isEnabled reads as true
 * only when it equals 1.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlantStatus {
    @Expose
    @SerializedName("PlantId") private Long plantId;
    /*
    0-->Disabled
    1-->Enabled
     */
    @Expose
    @SerializedName("Enabled") private int enabled;

    public Long getPlantId() {
        return plantId;
    }

    public boolean isEnabled() {
        return enabled==1;
    }
}
