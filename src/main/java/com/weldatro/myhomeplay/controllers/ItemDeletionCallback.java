/*
 * Handles the result of ItemDeletionController.deleteItem(). Success pops the top back stack entry
 * and returns to the previous screen. Status 436 runs the caller's completion callback, and any
 * other failure goes to the controller's default REST error handling.
 */
package com.weldatro.myhomeplay.controllers;

import android.app.FragmentManager;

import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.data.ApiResponse;

class ItemDeletionCallback implements ResponseCallback<Void> {
    final ItemDeletionController controller;
    final FragmentManager manager;
    final CompletionCallback callback;

    ItemDeletionCallback(ItemDeletionController controller, FragmentManager manager, CompletionCallback callback) {
        this.controller = controller;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<Void> data) {
        manager.popBackStack();
    }

    @Override
    public void onError(ApiResponse<Void> error) {
        if (error.getStatusCode() == 436) {
            this.callback.onComplete();
        } else {
            this.controller.handleRestErrorDefault(error.getStatusCode());
        }
    }
}
