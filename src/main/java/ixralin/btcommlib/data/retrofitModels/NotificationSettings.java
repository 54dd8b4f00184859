/*
 * Gson model for a notification entry: an email, a notification type string and a numeric idProgr,
 * each read or written through accessors.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationSettings {

    @Expose  @SerializedName("email") private String email;
    @Expose @SerializedName("notificationType") private String notificationType;
    @Expose @SerializedName("idProgr") private Integer idProgr;



    public String getEmail() {
        return email;
    }

    public void setIdProgr(Integer idProgr) {
        this.idProgr = idProgr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getIdProgr() {
        return idProgr;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }


    /**
     * An exact, case-sensitive match on the whole string. "WARNOPEN,SSHENABLED" or a value holding
     * only one of the flags returns false, and a null type throws NullPointerException.
     */
    public boolean hasSshWarnOpen(){

        return this.notificationType.equals("SSHENABLED,WARNOPEN");

    }
}
