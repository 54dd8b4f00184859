/*
 * Records a Down command for the shutter in the fragment's current action item and shows only the
 * down button as pressed.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;

import ixralin.btcommlib.log.Logger;

class ShutterDownListener implements View.OnClickListener {
	final ShutterFragment fragment;

	ShutterDownListener(ShutterFragment fragment){
		this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		// Without a matched action item, a click only logs an error.
		if(this.fragment.currentItem == null){
			Logger.error("MhpShutterFragment", "No device connected");
		} else {
            // Resets all controls before pressing this one, so any earlier position highlight is
            // cleared.
            this.fragment.resetButtons();
            // A command type makes ShutterFragment restore the item from what instead of dimValue.
            this.fragment.currentItem.set_openType(ItemType.Cmd.toString());
            this.fragment.currentItem.set_what(LightCommand.Down.toString());
            this.fragment.downButton.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.shutter_down_p));
		}
	}
}
