package com.weldatro.myhomeplay.controllers;

/**
 * This callback is used when a push notification subscription is removed.
 */

class PushDeleteCallback implements ResultCallback<Void> {
    final NotificationController controller;

    PushDeleteCallback(NotificationController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Void s) {
        this.controller.onPendingComplete();
    }
}
