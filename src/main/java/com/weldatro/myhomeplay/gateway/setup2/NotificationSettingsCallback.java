/*
 * Receives the synced email and push subscription flags, mirrors them in the two checkboxes and
 * hides the progress overlay. initViews must have bound those views before syncAll is called.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.controllers.SyncCallback;

class NotificationSettingsCallback implements SyncCallback {

    final NotificationSettingsFragment fragment;

    NotificationSettingsCallback(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSynced(boolean email, boolean push) {
        this.fragment.emailCheckBox.setChecked(email);
        this.fragment.pushCheckBox.setChecked(push);
        this.fragment.progressContainer.setVisibility(View.GONE);
    }
}
