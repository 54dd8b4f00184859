/*
 * Copies the picker's value into the fragment's threshold when the dialog's accept button is
 * pressed and shows it with a degree sign, so 23 reads as 23°.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Listener for accept button on number picker.
 */
class TemperatureAcceptListener implements DialogInterface.OnClickListener {

    final TemperatureClickListener parent;
    final NumberPicker picker;

    /**
     * @param aParent Parent
     * @param aPicker Picker
     */
    TemperatureAcceptListener(TemperatureClickListener aParent, NumberPicker aPicker) {
        super();
        parent = aParent;
        picker = aPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value stays within the 0 to 50 range set on the picker in TemperatureClickListener.
        parent.fragment.threshold = picker.getValue();
        parent.fragment.thresholdText.setText(String.valueOf(parent.fragment.threshold) + "\u00b0");
    }
}
