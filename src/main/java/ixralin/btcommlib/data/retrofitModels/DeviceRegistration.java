/*
 * Gson model of one device registration: registration id, device name, notification type and push
 * notification id, each under its capitalized JSON key. Instances start empty and are filled
 * through setters. notificationType has only a setter, so it is written out but cannot be read
 * back through this class.
 */
package ixralin.btcommlib.data.retrofitModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRegistration {
    @Expose @SerializedName("RegistrationId") private String registrationId;
    @Expose @SerializedName("DeviceName")private String deviceName;
    @Expose @SerializedName("NotificationType")private String notificationType;
    @Expose @SerializedName("PushNotifId")private String pushNotifId;

    public DeviceRegistration() {

    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPushNotifId() {
        return pushNotifId;
    }

    public void setPushNotifId(String pushNotifId) {
        this.pushNotifId = pushNotifId;
    }

    public void setNotificationType(String notificationType){
        this.notificationType=notificationType;
    }
}
