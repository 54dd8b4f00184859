package com.weldatro.myhomeplay.controllers;

/**
 * This callback is used when an email notification subscription is removed.
 */

class EmailDeleteCallback implements ResultCallback<Void> {
    final NotificationController controller;

    EmailDeleteCallback(NotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Void aVoid) {
        this.controller.onPendingComplete();
    }
}
