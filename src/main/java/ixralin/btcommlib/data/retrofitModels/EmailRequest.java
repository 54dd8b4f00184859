/*
 * Gson request body holding one address under the JSON key Email, set by the constructor with no
 * accessors.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailRequest {
    @Expose
    @SerializedName("Email") private String email;

    public EmailRequest(String email) {
        this.email = email;
    }
}
