package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.CommandCode;

/**
 * Shows a temperature reading from a dimension event in the thermo panel's text view.
 */
class TemperatureUpdateRunnable implements Runnable {
    final ThermoFragment thermo;
    final EventStatusDimension event;

    TemperatureUpdateRunnable(ThermoFragment thermo, EventStatusDimension event) {
        this.thermo = thermo;
        this.event = event;
    }

    @Override
    public void run() {

        // Skipped once the fragment is detached, so no view of a removed panel is touched.
        if (thermo.isAdded()) {
            String[] values = this.event.getDimValues();

            if (this.event.getDimension().equals(CommandCode.termoLevel.toString())) {
                if (values.length > 0) {
                    // the last digit of the raw value is shown as the decimal place
                    char decimalDigit = values[0].charAt(values[0].length() - 1);
                    // The first and last characters are dropped, so "0215" gives "21"; the next
                    // line yields "21.5°C".
                    String tempValue = values[0].substring(1, values[0].length() - 1);
                    tempValue += "." + decimalDigit + "\u00B0C";
                    if (values.length == 4) {
                    }
                    thermo.temperatureView.setText(tempValue);
                }
            }
        }
    }
}
