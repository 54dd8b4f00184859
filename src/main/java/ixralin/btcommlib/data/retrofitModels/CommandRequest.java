/*
 * Gson request body carrying one command string under the JSON key cmd, fixed at construction with
 * no getter.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommandRequest {
    @Expose
    @SerializedName("cmd") private String command;

    public CommandRequest(String command) {
        this.command = command;
    }
}
