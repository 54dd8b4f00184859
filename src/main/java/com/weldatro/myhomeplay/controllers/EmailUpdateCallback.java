package com.weldatro.myhomeplay.controllers;

/**
 * This callback is used during the update of notification subscriptions for an email
 * notification.
 */

class EmailUpdateCallback implements ResultCallback<Void> {
    final NotificationController controller;

    EmailUpdateCallback(NotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Void aVoid) {
        this.controller.onPendingComplete();
    }
}
