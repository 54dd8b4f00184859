/*
 * Wraps the portal's push notification endpoints for a given plant. Each method takes the auth
 * token from PortalConnectionParameters, calls the default portal service, and wraps the caller's
 * ResultCallback. Listing goes through NotificationListCallback, which hands the body over or
 * reports failures to this repository; creation and deletion go through error-forwarding wrappers.
 */
package com.weldatro.myhomeplay.controllers;

import java.util.ArrayList;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;

import com.weldatro.myhomeplay.activity.ActivityHost;

/**
 * A class used to achieve:
 * - Fetch of subscriptions
 * - Registration for push notifications.
 */

public class NotificationRepository extends ErrorAwareController {

    public NotificationRepository(ActivityHost activity) {
        super(activity);
    }

    public void updatePushRegistration(String plant, DeviceRegistration object,
                                       ResultCallback<Void> callback) {

        PortalConnectionParameters conn = PortalConnectionParameters.getInstance();
        // The "2" argument is passed through as-is to createPushNotification.
        PortalServiceFactory.getInstance().getDefaultService().createPushNotification(conn.getAuthToken(),
                plant, "2", object, new ErrorForwardingVoidCallback(this, callback));
    }

    public void fetchPushRegistrations(String plant, ResultCallback<ArrayList<DeviceRegistration>>
            callback) {
        PortalConnectionParameters conn = PortalConnectionParameters.getInstance();
        PortalServiceFactory.getInstance().getDefaultService().getPushNotifications(conn.getAuthToken(),
                plant, new NotificationListCallback(this, callback));
    }

    /**
     * Deletes the push registration with the given id through deletePushNotification;
     * NotificationController calls it when push is switched off.
     */
    public void updateEmailRegistration(String plant, String idProg,
                                        ResultCallback<Void> callback) {

        PortalConnectionParameters conn = PortalConnectionParameters.getInstance();
        PortalServiceFactory.getInstance().getDefaultService().deletePushNotification(conn.getAuthToken(),
                plant, idProg, new ErrorForwardingVoidListener(this, callback));
    }

}
