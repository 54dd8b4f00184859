/*
 * Keeps the default-plant preferences in step with the favourite checkbox. Checking stores the
 * plant's idincrement under default_plant and its plantID under default_plant_pid; unchecking
 * removes both keys.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class FavouriteCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final InstallationSetupFragment fragment;

    FavouriteCheckChangeListener(InstallationSetupFragment installationSetupFragment) {
        this.fragment = installationSetupFragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Each key is written in its own synchronous commit; InstallationSetupFragment reads
            // default_plant with -1 as the fallback when deciding whether to tick the box.
            PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putLong("default_plant", this.fragment.plant.get_idincrement()).commit();
            PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().putString("default_plant_pid", this.fragment.plant.get_plantID()).commit();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().remove("default_plant").commit();
        PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().remove("default_plant_pid").commit();
    }
}
