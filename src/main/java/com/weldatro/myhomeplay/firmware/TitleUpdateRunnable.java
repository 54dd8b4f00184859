/*
 * Resets the action bar's custom title to the gateway settings text. FirmwareVersionController
 * posts it with runOnUiThread after an error reply, because views must be changed on the UI
 * thread.
 */
package com.weldatro.myhomeplay.firmware;

import android.app.Activity;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;

class TitleUpdateRunnable implements Runnable {
 final private FirmwareVersionController controller;
 final private Activity hostedActivity;
 final private ActivityHost activityHost;

 TitleUpdateRunnable(FirmwareVersionController firmwareVersionController, Activity hostedActivity, ActivityHost activityHost) {
  super();
  this.controller = firmwareVersionController;
  this.hostedActivity = hostedActivity;
  this.activityHost = activityHost;
 }

 @Override public void run() {
  // Expects an action bar whose custom view contains actionbar_title.
  TextView tv=(TextView)hostedActivity.getActionBar().getCustomView().findViewById(R.id.actionbar_title);
  tv.setText(activityHost.getResourcesCompat().getString(R.string.gateway_settings));
 }
}
