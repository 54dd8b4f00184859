/*
 * Does nothing on the dialog's cancel button, leaving the fragment's threshold and its text
 * unchanged; the AlertDialog closes itself after the click.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.DialogInterface;

/**
 * Listener for cancel button on number picker.
 */
class TemperatureCancelListener implements DialogInterface.OnClickListener {

    final TemperatureClickListener parent;

    TemperatureCancelListener(TemperatureClickListener aParent) {
        super();
        parent = aParent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
