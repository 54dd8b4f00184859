/*
 * Keeps the choose-device radios exclusive from the thermometer side: when the thermometer radio
 * becomes checked, it unchecks the scenario radio.
 */
package com.weldatro.myhomeplay.product.create;

import android.widget.CompoundButton;

class UncheckScenarioListener implements
        CompoundButton.OnCheckedChangeListener {

    final ChooseDeviceFragment fragment;

    UncheckScenarioListener(ChooseDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacting to unchecking as well would bounce between the two listeners.
        if (isChecked == true) {
            fragment.scenarioRadio.setChecked(false);
        }

    }

}
