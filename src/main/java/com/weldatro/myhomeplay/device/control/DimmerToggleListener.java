package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.utility.LightCommand;

/**
 * The main button sends Off when the light is on and On otherwise; isOn changes only when a frame
 * comes back.
 */
class DimmerToggleListener implements View.OnClickListener {
    final DimmerFragment dimmer;

    DimmerToggleListener(DimmerFragment dimmer) {
        this.dimmer = dimmer;
    }

    @Override
    public void onClick(View v) {
        if (dimmer.isOn)
            dimmer.controller.sendCommand(LightCommand.Off);
        else
            dimmer.controller.sendCommand(LightCommand.On);
    }
}
