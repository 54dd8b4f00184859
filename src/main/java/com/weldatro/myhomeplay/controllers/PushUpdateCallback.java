package com.weldatro.myhomeplay.controllers;

/**
 * This callback is used during the update of notification subscriptions for a push
 * notification.
 */

class PushUpdateCallback implements ResultCallback<Void> {
    final NotificationController controller;

    PushUpdateCallback(NotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Void aVoid) {
        this.controller.onPendingComplete();
    }
}
