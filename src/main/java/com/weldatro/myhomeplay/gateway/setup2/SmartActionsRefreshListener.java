/*
 * On each tick, swaps the top screen for a fresh PlantDetailFragment showing the fragment's plant.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.listeners.EventCallback;

class SmartActionsRefreshListener implements EventCallback {

    final InstallationSetupFragment fragment;

    SmartActionsRefreshListener(InstallationSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        PlantDetailFragment plantDetailFragment = new PlantDetailFragment();
        plantDetailFragment.setPlant(this.fragment.plant);
        // The pop is queued before the commit, so the new screen takes the old entry's place and
        // Back does not lead back to the old screen.
        this.fragment.getFragmentManager().popBackStack();
        this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, plantDetailFragment).addToBackStack(null).commit();
    }
}
