/*
 * On OK, sends the current email and push checkbox states to the controller's updateSubscriptions.
 * setupNotifications creates that controller before it installs this listener.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class SaveNotificationsClickListener implements View.OnClickListener {

    final NotificationSettingsFragment fragment;

    SaveNotificationsClickListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.notificationHelper.updateSubscriptions(this.fragment.emailCheckBox.isChecked(), this.fragment.pushCheckBox.isChecked());
    }
}
