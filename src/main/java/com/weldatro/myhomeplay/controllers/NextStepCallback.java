/*
 * Fired when a plant's configuration finishes; each tick configures the next pending plant or,
 * after the last, opens the homepage.
 */
package com.weldatro.myhomeplay.controllers;

import com.weldatro.myhomeplay.listeners.EventCallback;

class NextStepCallback implements EventCallback {
    final LoginController controller;

    NextStepCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onTick() {
        controller.finishPlantProcessing();
    }
}
