/*
 * Click handler for the account-deleted confirmation. It starts MhpWelcomeActivity with NEW_TASK
 * and CLEAR_TASK, so the existing task's activities are finished and the welcome screen becomes
 * the root of a fresh task.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;

class WelcomeActivityClickListener implements View.OnClickListener {
    final DeleteAccountCallback parent;
    final ActivityHost activity;

    WelcomeActivityClickListener(DeleteAccountCallback parent, ActivityHost activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent toLoginIntent = new Intent(activity.getContextCompat(), MhpWelcomeActivity.class);
        toLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.getContextCompat().startActivity(toLoginIntent);
    }
}
