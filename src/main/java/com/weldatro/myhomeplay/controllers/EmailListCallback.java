/*
 * Handles the plant's email subscription list during a sync. An empty list marks email as
 * unregistered and finishes this half of the sync at once. Otherwise the entry matching the stored
 * user's address lends its idProgr to the shared emailRequest, and that id's details are fetched;
 * EmailUpdateResultCallback then finishes the step.
 */
package com.weldatro.myhomeplay.controllers;

import java.util.ArrayList;

import ixralin.btcommlib.data.retrofitModels.NotificationSettings;

/**
 * Looks up the user's email subscription among the plant's ones and then fetches
 * its details.
 */

class EmailListCallback implements ResultCallback<ArrayList<NotificationSettings>> {
    final NotificationController controller;
    final SyncCallback callback;

    EmailListCallback(NotificationController controller, SyncCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<NotificationSettings> notificationSettings) {
        if (notificationSettings.isEmpty()) {
            this.controller.emailRegistered = false;
            this.controller.onSyncDone(this.callback);
        }
        else {
            // When several entries match, the last one wins; when none does, idProgr keeps
            // whatever value it held before, and that value is fetched.
            for (NotificationSettings item : notificationSettings) {
                if (item.getEmail().equals(this.controller.user.get_emailAddress())) {
                    this.controller.emailRequest.setIdProgr(item.getIdProgr());
                }
            }

            this.controller.emailService.fetchContract(this.controller.plantId,
                    this.controller.emailRequest.getIdProgr(),
                    new EmailUpdateResultCallback(this));
        }
    }
}
