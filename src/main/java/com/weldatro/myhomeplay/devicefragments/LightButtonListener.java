/*
 * Toggles a plain light between on and off. Each click writes On or Off into the fragment's
 * current action item and swaps the button image.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;

import ixralin.btcommlib.log.Logger;

class LightButtonListener implements View.OnClickListener {
    final LightFragment fragment;

	LightButtonListener(LightFragment fragment){
		this.fragment = fragment;
    }

	@Override
	public void onClick(final View v) {
        // With no action item matched to this device, a click only logs an error.
        if(this.fragment.currentItem == null){
			Logger.error("MhpLightFragment", "No device connected");
		} else {
            // Flips the shared flag first, because both the image and the command below are chosen
            // from its new value.
            this.fragment.selected = !this.fragment.selected;
            this.fragment.toggleButton.setImageDrawable(this.fragment.selected ? this.fragment.getResources().getDrawable(R.drawable.light_on_selector): this.fragment.getResources().getDrawable(R.drawable.light_off_selector));
			if (this.fragment.selected){
                // A light has no levels, so only On and Off are written, unlike the dimmer's On20
                // to On100.
                this.fragment.currentItem.set_what(LightCommand.On.toString());
			} else {
                this.fragment.currentItem.set_what(LightCommand.Off.toString());
			}
            // Marks the item as a plain command, not a dimension value.
            this.fragment.currentItem.set_openType(ItemType.Cmd.toString());
			Logger.debug("MhpLightFragment", "Current smart Action Item What: "+this.fragment.currentItem.get_what());
		}
	}
}
