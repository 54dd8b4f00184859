/*
 * Gson reply model whose only field is filled from the JSON key cmdResult; it stays null when that
 * key is absent.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommandResponse {
    @Expose
    @SerializedName("cmdResult") private String commandResult;

    public String getCommandResult() {
        return commandResult;
    }
}
