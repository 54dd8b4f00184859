/*
 * When a dialog is dismissed, builds a DISMISS_DIALOG intent tagged with the device error dialog
 * type. The intent is passed to the owner's activity through handleIntent() rather than sent as a
 * system broadcast.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.DialogInterface;
import android.content.Intent;

import com.weldatro.myhomeplay.activity.ActivityHost;

class DialogDismissBroadcastListener implements DialogInterface.OnDismissListener {
    final ErrorHandlingController owner;

    DialogDismissBroadcastListener(ErrorHandlingController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent("com.legrand.DISMISS_DIALOG");
        intent.putExtra(ErrorHandlingController.dialogTypeKey, ErrorHandlingController.deviceErrorDialogTag);
        this.owner.activityRef.get().handleIntent(intent);
    }
}
