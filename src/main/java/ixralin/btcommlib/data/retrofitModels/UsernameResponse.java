/*
 * Gson reply model exposing the lowercase username JSON value, which is null when the JSON omits
 * it.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UsernameResponse {
    @Expose
    @SerializedName("username") private String username;

    public String getUsername() {
        return username;
    }
}
