package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.listeners.ResultCallback;

/**
 * Close button handler for the thermo panel: each registered listener gets onClose, and the
 * listeners decide how the panel goes away.
 */
class ThermoCloseListener implements View.OnClickListener {
    final ThermoFragment thermo;

    ThermoCloseListener(ThermoFragment thermo) {
        this.thermo = thermo;
    }

    @Override
    public void onClick(View v) {
        for (ResultCallback result : thermo.listeners) {
            result.onClose();
        }
    }
}
