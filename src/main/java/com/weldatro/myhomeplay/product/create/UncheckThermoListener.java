/*
 * Mirror of UncheckScenarioListener: when the scenario radio becomes checked, it unchecks the
 * thermometer radio.
 */
package com.weldatro.myhomeplay.product.create;

import android.widget.CompoundButton;

class UncheckThermoListener implements
        CompoundButton.OnCheckedChangeListener {

    final ChooseDeviceFragment fragment;

    UncheckThermoListener(ChooseDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A false state is ignored, which ends the chain of callbacks.
        if (isChecked == true) {
            fragment.thermoRadio.setChecked(false);
        }

    }

}
