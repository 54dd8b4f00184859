package com.weldatro.myhomeplay.device.control;

import android.widget.SeekBar;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.utility.LightCommand;

/**
 * Turns the dimmer seek bar's position into a light level command.
 */
class DimmerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DimmerFragment dimmer;

    DimmerSeekListener(DimmerFragment dimmer) {
        this.dimmer = dimmer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        Logger.info("Progress: ", "" + seekBar.getProgress());
        // Positions 0 to 2 all send On20, so the slider cannot switch the light off; 3 to 10 send
        // their tenfold percentage, for example 7 sends On70. Any other value sends nothing.
        switch (seekBar.getProgress()) {
            case 0:
            case 1:
            case 2:
                dimmer.controller.sendCommand(LightCommand.On20);
                break;
            case 3:
                dimmer.controller.sendCommand(LightCommand.On30);
                break;
            case 4:
                dimmer.controller.sendCommand(LightCommand.On40);
                break;
            case 5:
                dimmer.controller.sendCommand(LightCommand.On50);
                break;
            case 6:
                dimmer.controller.sendCommand(LightCommand.On60);
                break;
            case 7:
                dimmer.controller.sendCommand(LightCommand.On70);
                break;
            case 8:
                dimmer.controller.sendCommand(LightCommand.On80);
                break;
            case 9:
                dimmer.controller.sendCommand(LightCommand.On90);
                break;
            case 10:
                dimmer.controller.sendCommand(LightCommand.On100);
                break;
            default:
                break;

        }
    }
}
