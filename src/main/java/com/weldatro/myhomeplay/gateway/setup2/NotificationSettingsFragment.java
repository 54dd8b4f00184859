/*
 * Lets the user view and change email and push notification subscriptions. onCreateView either
 * binds the views and sets up notifications at once or, on Android 6.0 and later while the asked
 * flag is absent, first asks for READ_PHONE_STATE. Setup creates a NotificationController, fills
 * the checkboxes through NotificationSettingsCallback and wires the OK button to
 * SaveNotificationsClickListener.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.NotificationController;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class NotificationSettingsFragment extends BaseErrorFragment {

    private static final String TAG = NotificationSettingsFragment.class.getSimpleName();
    private BaseActivity activity;
    private View contentView;
    NotificationController notificationHelper;

    RelativeLayout progressContainer = null;

    //Views
    CheckBox emailCheckBox;
    CheckBox pushCheckBox;

    /**
     * Must run before setupNotifications, which, along with its callbacks, uses the checkboxes and
     * progress container assigned here. Until this runs, those fields are null.
     */
    void initViews() {
        View actionBarLayout = this.getActivity().getActionBar().getCustomView();
        ((TextView) actionBarLayout.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.notifications));
        emailCheckBox = (CheckBox) contentView.findViewById(R.id.email_checkbox);
        pushCheckBox = (CheckBox) contentView.findViewById(R.id.push_checkbox);
        progressContainer = (RelativeLayout) contentView.findViewById(R.id.progressbar_container);
    }

    void setupNotifications(boolean checkPermission) {
        // The push checkbox is enabled only when the gpc_available flag was stored as true; a
        // missing flag counts as false.
        boolean pushAvailable = activity.getSharedPreferences("com.weldatro.myhomeplay.GOOGLEPLAYSERVICES_PREF", Context.MODE_PRIVATE).getBoolean("gpc_available", false);
        pushCheckBox.setEnabled(pushAvailable);
        notificationHelper = new NotificationController((BaseActivity) getActivity(), pushAvailable, checkPermission);
        notificationHelper.syncAll(new NotificationSettingsCallback(this));
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new SaveNotificationsClickListener(this));
    }

    /**
     * True on API 23 and above while the asked_phone_perm key is absent. Only the key's presence
     * is checked, not its value.
     */
    private boolean needsPhonePermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && !activity.getSharedPreferences("com.weldatro.myhomeplay.PERMISSION_PREF", Context.MODE_PRIVATE).contains("asked_phone_perm");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously.
     */
    private void markPermissionAsked() {
        SharedPreferences.Editor prefEditor = activity.getSharedPreferences("com.weldatro.myhomeplay.PERMISSION_PREF", Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("asked_phone_perm", true);
        prefEditor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.page_notification, container, false);
        activity = (BaseActivity) getActivity();
        if (needsPhonePermission()) {
            // Marked before the request is sent, so this screen asks at most once even when no
            // result comes back.
            markPermissionAsked();
            // On this path PermissionResultCallback calls initViews and setupNotifications once the
            // result comes.
            activity.requestPermission(Manifest.permission.READ_PHONE_STATE, new PermissionResultCallback(this));
        } else {
            initViews();
            setupNotifications(activity.hasPermission(Manifest.permission.READ_PHONE_STATE));
        }
        return contentView;
    }
}
