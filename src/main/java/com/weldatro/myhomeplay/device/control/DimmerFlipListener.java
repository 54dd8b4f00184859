/*
 * Flips the dimmer panel over to an EditItemFragment for the same device, animated in the
 * fragment's container.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.view.View;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;

class DimmerFlipListener implements View.OnClickListener {
    final DimmerFragment dimmer;

    DimmerFlipListener(DimmerFragment dimmer) {
        this.dimmer = dimmer;
    }

    @Override
    public void onClick(View v) {
        // The flip goes ahead only when showInOutWarning(true) returns false.
        if (dimmer.showInOutWarning(true) == false) {
            Logger.debug(this.getClass().getName(), "FLIP");
            dimmer.settingsFragment = new EditItemFragment();
            // Request code 0 makes the settings panel's result come back to
            // DeviceFragment.onActivityResult, which closes the listeners.
            dimmer.settingsFragment.setTargetFragment(dimmer, 0);
            Bundle b = new Bundle();
            b.putParcelable("device", dimmer.getDevice());
            dimmer.settingsFragment.setArguments(b);
            // The last two animations run when the back stack entry pops, flipping back to the
            // dimmer.
            dimmer.getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.flip_right_in, R.animator.flip_right_out, R.animator.flip_left_in, R.animator.flip_left_out).replace(dimmer.getContainerId(), dimmer.settingsFragment).addToBackStack(null).commit();
        }
    }
}
