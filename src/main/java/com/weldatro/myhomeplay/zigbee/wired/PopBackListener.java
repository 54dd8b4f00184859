/*
 * Discards the discovery run when the action-bar button is pressed. It deletes every device and
 * smart action stored for the plant, clears the back stack, and opens ZigbeeWiredDiscoveryFragment
 * in the main container. The fragment's backPressed flag limits this to the first press.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import ixralin.btcommlib.log.Logger;

class PopBackListener implements View.OnClickListener{
    final ZigbeeDiscoveryFragment fragment;

    PopBackListener(ZigbeeDiscoveryFragment zigbeeDiscoveryFragment) {
        fragment = zigbeeDiscoveryFragment;
    }

    @Override
    public void onClick(View view) {
        // Later presses are ignored, so the deletion and navigation happen at most once per
        // fragment.
        if (!fragment.backPressed) {
            fragment.backPressed = true;
            Logger.debug("MhpZigbeeDiscovery2Fragment", "popback");

            PlantDataSource dataSource = new PlantDataSource(fragment.getActivity());
            dataSource.openDatabase();
            if (fragment.plant != null) {
                for (MhpDevice device : dataSource
                        .findDevicesByPlant(fragment.plant.get_idincrement())) {
                    dataSource.deleteDevice(device);
                }

                for (MhpSmartAction smart : dataSource
                        .findSmartActionsByPlant(fragment.plant.get_idincrement())) {
                    // A smart action's items are deleted before the action itself.
                    dataSource.deleteSmartActionItemsBySmartAction(smart.get_idIncrement());
                    dataSource.deleteSmartAction(smart);
                }
            }
            dataSource.closeDatabase();
            // popBackStack is asynchronous, so the count does not drop during the loop; one pop is
            // queued per entry. Example: 3 entries queue 3 pops.
            for (int i = 0; i < fragment.getFragmentManager().getBackStackEntryCount(); i++) {
                fragment.getFragmentManager().popBackStack();
            }

            ZigbeeWiredDiscoveryFragment zigbee = new ZigbeeWiredDiscoveryFragment();
            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, zigbee).commit();
        }
    }
}
