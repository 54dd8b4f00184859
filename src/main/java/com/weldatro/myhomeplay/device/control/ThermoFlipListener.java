/*
 * Flips the thermo panel over to an EditItemFragment for the same device, animated in the
 * fragment's container.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.view.View;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;

class ThermoFlipListener implements View.OnClickListener {
    final ThermoFragment thermo;

    ThermoFlipListener(ThermoFragment thermo) {
        this.thermo = thermo;
    }

    @Override
    public void onClick(View v) {
        // The flip goes ahead only when showInOutWarning(true) returns false.
        if (thermo.showInOutWarning(true) == false) {
            Logger.debug(this.getClass().getName(), "FLIP");
            thermo.settingsFragment = new EditItemFragment();
            // Request code 0 makes the settings panel's result come back to
            // DeviceFragment.onActivityResult, which closes the listeners.
            thermo.settingsFragment.setTargetFragment(thermo, 0);
            Bundle b = new Bundle();
            b.putParcelable("device", thermo.getDevice());
            thermo.settingsFragment.setArguments(b);
            // The last two animations run when the back stack entry pops, flipping back to the
            // thermo panel.
            thermo.getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.flip_right_in, R.animator.flip_right_out, R.animator.flip_left_in, R.animator.flip_left_out).replace(thermo.getContainerId(), thermo.settingsFragment).addToBackStack(null).commit();
        }
    }
}
