/*
 * OK-button handler of AddOpenNetworkFragment that picks the next step from the product type set
 * by received frames.
 */
package com.weldatro.myhomeplay.device.add;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.zigbee.wired.ZigbeeWiredDiscoveryFragment;

import ixralin.btcommlib.log.Logger;

class OpenNetworkClickListener implements View.OnClickListener {
    final AddOpenNetworkFragment fragment ;
    OpenNetworkClickListener(AddOpenNetworkFragment f){
        fragment= f;
    }
    @Override
    public void onClick(View view) {
        // Any mode without a case here does nothing on click.
        switch (fragment.productType) {
            case discoveryWired:
                Logger.debug("MhpAddOpenNetwFragment", "Discovery Wired Product");
                ZigbeeWiredDiscoveryFragment wiredFragment = new ZigbeeWiredDiscoveryFragment();
                // Product label and type go on the activity intent, where the next fragment can
                // read them.
                fragment.getActivity().getIntent().putExtra("current_product", fragment.currentProduct);
                fragment.getActivity().getIntent().putExtra("product_type", fragment.productType);
                fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, wiredFragment).addToBackStack(null).commit();
                break;
            case discoveryBattery:
                Logger.debug("MhpAddOpenNetwFragment", "Close zigbee netw");
                // The fragment registers for the close reply before closing, and the new state
                // tells its onDeviceReceived to open the dialog task.
                if (fragment.closeManager != null) {
                    fragment.closeManager.addListener(fragment);
                    fragment.closeManager.addListener();
                    fragment.closeManager.closeNetwork();
                }
                fragment.state = DiscoveryState.waitForCloseNetw;
                break;
            // Both add modes go to AddNewDeviceFragment, which reads product_type and
            // current_product back from the intent in onCreateView and onResume.
            case addWired:
            case addBattery:
                Logger.debug("MhpAddOpenNetwFragment", "Add Product");
                Logger.debug("MhpAddOpenNetwFragment", "Discovery Wired Product");
                AddNewDeviceFragment newDevice = new AddNewDeviceFragment();
                fragment.getActivity().getIntent().putExtra("current_product", fragment.currentProduct);
                fragment.getActivity().getIntent().putExtra("product_type", fragment.productType);
                fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, newDevice).addToBackStack(null).commit();
                break;
        }
    }
}
