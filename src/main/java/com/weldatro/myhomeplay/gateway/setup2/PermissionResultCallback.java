/*
 * Relays the READ_PHONE_STATE result to the notification screen: its views are bound first, then
 * the grant flag is passed to setupNotifications.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import com.weldatro.myhomeplay.activity.Callback;

class PermissionResultCallback implements Callback {

    final NotificationSettingsFragment fragment;

    PermissionResultCallback(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        this.fragment.initViews();
        this.fragment.setupNotifications(granted);
    }
}
