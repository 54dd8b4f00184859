/*
 * Marks push as registered when one of the plant's push registrations has this device's name,
 * copying that registration's id into pushRequest. Then it counts down one of syncAll's two steps.
 */
package com.weldatro.myhomeplay.controllers;

import java.util.ArrayList;

import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;

/**
 * Looks up this device among the plant's push registrations and completes one step
 * of the sync.
 */

class PushListCallback implements ResultCallback<ArrayList<DeviceRegistration>> {

    final NotificationController controller;
    final SyncCallback callback;

    PushListCallback(NotificationController controller, SyncCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<DeviceRegistration> deviceRegistrations) {
        // With no match, pushRegistered and the id keep their previous values; with several
        // matches, the last id wins.
        for (DeviceRegistration item : deviceRegistrations) {
            if (this.controller.pushRequest.getDeviceName().equals(item.getDeviceName())) {
                this.controller.pushRequest.setPushNotifId(item.getPushNotifId());
                this.controller.pushRegistered = true;
            }
        }

        this.controller.onSyncDone(this.callback);
    }
}
