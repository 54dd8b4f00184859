/*
 * Converts the position of the dimmer's seek bar into a brightness command on the fragment's
 * current action item. The command is written only when the user releases the bar, not while
 * dragging. Any release switches the light on, and low positions snap to the lowest level.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.widget.SeekBar;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;

import ixralin.btcommlib.log.Logger;

class DimmerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DimmerFragment fragment;
	DimmerSeekBarListener(DimmerFragment fragment){
		this.fragment = fragment;
    }

    /**
     * Left empty so that intermediate drag positions write nothing. Only onStopTrackingTouch
     * updates the item.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a matched action item, releasing the bar only logs an error.
        if (fragment.currentItem == null) {
			Logger.error("MhpDimmerFragment", "No device connected");
		} else {
            Logger.info("Progress: ", "" + seekBar.getProgress());
            // Releasing the bar always selects the light, so the toggle switches to the on image
            // even if the bar ends at 0.
            this.fragment.selected = true;
            this.fragment.currentItem.set_openType(ItemType.Cmd.toString());
            this.fragment.toggleButton.setImageDrawable(this.fragment.selected ? this.fragment.getResources().getDrawable(R.drawable.light_on_selector) : this.fragment.getResources().getDrawable(R.drawable.light_off_selector));
            // Progress p from 3 to 10 becomes On followed by p×10. For example, releasing at 6
            // writes On60. This is the inverse of the mapping DimmerFragment uses to restore the
            // bar.
            switch (seekBar.getProgress()) {
                // Anything below 20% snaps back to the lowest level
                case 0:
                case 1:
                case 2:
                    this.fragment.brightnessBar.setProgress(2);
                    this.fragment.currentItem.set_what(LightCommand.On20.toString());
                    break;
                case 3:
                    this.fragment.currentItem.set_what(LightCommand.On30.toString());
                    break;
                case 4:
                    this.fragment.currentItem.set_what(LightCommand.On40.toString());
                    break;
                case 5:
                    this.fragment.currentItem.set_what(LightCommand.On50.toString());
                    break;
                case 6:
                    this.fragment.currentItem.set_what(LightCommand.On60.toString());
                    break;
                case 7:
                    this.fragment.currentItem.set_what(LightCommand.On70.toString());
                    break;
                case 8:
                    this.fragment.currentItem.set_what(LightCommand.On80.toString());
                    break;
                case 9:
                    this.fragment.currentItem.set_what(LightCommand.On90.toString());
                    break;
                case 10:
                    this.fragment.currentItem.set_what(LightCommand.On100.toString());
                    break;
                // A progress outside 0 to 10 leaves what unchanged, although the item is still
                // marked as a command.
                default:
                    break;
            }
            Logger.debug("MhpDimmerFragment", "Current smart Action Item What: " + this.fragment.currentItem.get_what());
        }
    }

}
