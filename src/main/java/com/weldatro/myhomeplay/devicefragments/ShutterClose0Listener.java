/*
 * Handles the click for shutter position 0 on the item held by the shutter fragment. If an item is
 * present, it resets the buttons and highlights the 0 label with its pressed drawable and bold
 * style. It then records on currentItem a Dimension-type move2Position command with the value "0".
 * With no item it only logs an error.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;
import android.view.View.OnClickListener;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.ItemType;

class ShutterClose0Listener implements OnClickListener {

    final ShutterFragment fragment;

    ShutterClose0Listener(final ShutterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.currentItem == null) {
            Logger.error("MhpShutterFragment", "No device connected");
        } else {
            this.fragment.resetButtons();
            this.fragment.styleLabel(this.fragment.shutter0Label, R.drawable.shutter_0_p,
                                     R.style.label_shutter_bold);
            this.fragment.currentItem.set_openType(ItemType.Dimension.toString());
            this.fragment.currentItem.set_dimesion(CommandCode.move2Position.toString());
            // The position is stored as the string "0", on the same scale the sibling listeners
            // use with "25" and "50".
            this.fragment.currentItem.set_dimValue("0");

        }
    }

}
