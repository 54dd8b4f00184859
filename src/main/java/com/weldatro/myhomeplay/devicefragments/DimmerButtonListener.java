/*
 * Turns the dimmer on or off from the main button and writes the matching command into the
 * fragment's current action item. It keeps the toggle image and the seek bar in step with that
 * command.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;

import ixralin.btcommlib.log.Logger;

class DimmerButtonListener implements View.OnClickListener {
    final DimmerFragment fragment;

	DimmerButtonListener(DimmerFragment fragment){
		this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
        // With no action item matched to this device, a click only logs an error and changes
        // nothing.
        if(this.fragment.currentItem == null){
			Logger.error("MhpDimmerFragment", "No device connected");
		} else {
            this.fragment.selected = !this.fragment.selected;
            this.fragment.toggleButton.setImageDrawable(this.fragment.selected ? this.fragment.getResources().getDrawable(R.drawable.light_on_selector) : this.fragment.getResources().getDrawable(R.drawable.light_off_selector));
			if(this.fragment.selected)
            {
                // Switching on starts at the lowest level. Progress 2 is the same value
                // DimmerSeekBarListener maps to On20.
                this.fragment.currentItem.set_what(LightCommand.On20.toString());
                this.fragment.brightnessBar.setProgress(2);
			} else {
                this.fragment.currentItem.set_what(LightCommand.Off.toString());
                // Progress 0 shows the light as off. Off is reached only through this button,
                // because the seek bar never writes Off.
                this.fragment.brightnessBar.setProgress(0);
			}
            // Marks the item as a plain command, as opposed to a dimension or position value.
            this.fragment.currentItem.set_openType(ItemType.Cmd.toString());
		}
	}
}
