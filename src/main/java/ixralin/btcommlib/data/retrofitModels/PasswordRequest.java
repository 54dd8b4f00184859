/*
 * Gson request body carrying one password under the JSON key Password, set once by the
 * constructor.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordRequest {
    @Expose
    @SerializedName("Password") private String password;

    public PasswordRequest(String password) {
        this.password = password;
    }
}
