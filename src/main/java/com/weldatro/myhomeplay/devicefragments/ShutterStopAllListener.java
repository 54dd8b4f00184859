/*
 * Calls onClose on each listener in the shutter fragment's listeners list when clicked; with an
 * empty list the click does nothing.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.listeners.ResultCallback;

class ShutterStopAllListener implements OnClickListener {

    final ShutterFragment fragment;

    ShutterStopAllListener(final ShutterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        for (final ResultCallback listener : this.fragment.listeners) {
            listener.onClose();
        }
    }

}
