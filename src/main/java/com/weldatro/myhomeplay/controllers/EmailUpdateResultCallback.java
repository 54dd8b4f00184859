package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.data.retrofitModels.NotificationSettings;

/**
 * Stores whether the email subscription is active and completes one step of the sync.
 */

class EmailUpdateResultCallback implements ResultCallback<NotificationSettings> {

    final EmailListCallback parent;

    EmailUpdateResultCallback(EmailListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(NotificationSettings notificationSettings) {
        // Email counts as registered only when the fetched contract reports hasSshWarnOpen as
        // false.
        this.parent.controller.emailRegistered = (!notificationSettings.hasSshWarnOpen());
        // Completes the email half of syncAll.
        this.parent.controller.onSyncDone(this.parent.callback);
    }
}
