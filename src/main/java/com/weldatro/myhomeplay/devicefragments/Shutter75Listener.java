/*
 * Sets the shutter target to the 75 position. It highlights the 75 label and stores a
 * move2Position dimension with value 75 in the fragment's current action item.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.ItemType;

import ixralin.btcommlib.log.Logger;

class Shutter75Listener implements View.OnClickListener {
	final ShutterFragment fragment;

	Shutter75Listener(ShutterFragment fragment){
		this.fragment = fragment;
    }

	@Override
	public void onClick(final View v) {
        if(this.fragment.currentItem == null){
			Logger.error("MhpShutterFragment", "No device connected");
		} else {
            // Clearing all highlights before styling this label keeps exactly one control shown as
            // pressed.
            this.fragment.resetButtons();
            this.fragment.styleLabel(this.fragment.shutter75Label, R.drawable.shutter_75_p, R.style.label_shutter_bold);
            // Marks the item as a dimension, so ShutterFragment restores it from dimValue rather
            // than what.
            this.fragment.currentItem.set_openType(ItemType.Dimension.toString());
            this.fragment.currentItem.set_dimesion(CommandCode.move2Position.toString());
            // Must stay the exact string 75 to match the restore check in ShutterFragment.
            this.fragment.currentItem.set_dimValue("75");
		}
	}
}
