/*
 * Gson request body for logging in, sending username, password and registration id under the JSON
 * keys username, pwd and registrationId. All three are fixed by the constructor, and the
 * registration id has no getter.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @Expose
    @SerializedName("username") private String username;
    @Expose
    @SerializedName("pwd") private String password;
    @Expose
    @SerializedName("registrationId") private String registrationId;

    public LoginRequest(String username, String password, String registrationId) {
        this.username = username;
        this.password = password;
        this.registrationId = registrationId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
