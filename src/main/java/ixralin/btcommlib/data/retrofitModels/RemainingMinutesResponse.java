/*
 * Gson reply model for RemainingMinutes. As a primitive int it reads 0, not null, when the key is
 * absent.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemainingMinutesResponse {
    @Expose
    @SerializedName("RemainingMinutes") private int remainingMinutes;

    public int getRemainingMinutes() {
        return remainingMinutes;
    }
}
