/*
 * Dismiss handler for the forgot-password alert. It starts MhpWelcomeActivity from the stored
 * context with NEW_TASK and CLEAR_TASK, which clears the current task so the welcome screen is the
 * root and back does not return to earlier screens.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;

class WelcomeDismissListener implements DialogInterface.OnDismissListener {
    final UserController controller;
    final Context context;

    WelcomeDismissListener(UserController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intent toLoginIntent = new Intent(this.context, MhpWelcomeActivity.class);
        toLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(toLoginIntent);
    }
}
