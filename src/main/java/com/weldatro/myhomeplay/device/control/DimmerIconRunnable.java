/*
 * Updates the dimmer's toggle icon to match isOn, posted from DimmerFragment.onFrame through
 * iconHandler.
 */
package com.weldatro.myhomeplay.device.control;

import android.widget.ImageButton;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;

class DimmerIconRunnable implements Runnable {
    final DimmerFragment dimmer;

    DimmerIconRunnable(DimmerFragment dimmer) {
        this.dimmer = dimmer;
    }

    @Override
    public void run() {
        try{
            // The button is looked up again if it was not bound yet; without a view the update is
            // skipped.
            if(dimmer.toggleButton==null && dimmer.rootView!=null){
                dimmer.toggleButton = (ImageButton) dimmer.rootView.findViewById(R.id.main_button);
                if(dimmer.toggleButton==null){
                	Logger.info("MhpDimmerFragment", "No View found exit");
                    return;
                }
            }
        }catch( Exception e){
        	Logger.info("MhpDimmerFragment", "No View found exit");
            return;
        }
        // Skipped once the fragment is detached, because getResources() fails when no activity is
        // attached.
        if(dimmer.isAdded())
            dimmer.toggleButton.setImageDrawable(dimmer.isOn?dimmer.getResources().getDrawable(R.drawable.light_on_selector):dimmer.getResources().getDrawable(R.drawable.light_off_selector));        
    }
}
