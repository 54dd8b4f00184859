/*
 * Close button handler for the dimmer panel: each registered listener gets onClose, and the
 * listeners decide how the panel goes away.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.listeners.ResultCallback;

class DimmerCloseListener implements View.OnClickListener {
    final DimmerFragment dimmer;

    DimmerCloseListener(DimmerFragment dimmer) {
        this.dimmer = dimmer;
    }

    @Override
    public void onClick(View v) {
        for (ResultCallback result : dimmer.listeners) {
            result.onClose();
        }
    }
}
