/*
 * On any broadcast it posts HomepageRefreshRunnable to the activity's UI thread, which calls the
 * fragment's onClose. A fragment with no activity is skipped.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomepageRefreshReceiver extends BroadcastReceiver {
    final HomepageFragment fragment;

    HomepageRefreshReceiver(HomepageFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new HomepageRefreshRunnable(this));
        }
    }
}
