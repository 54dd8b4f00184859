/*
 * Runs on the UI thread once ReplaceDiscoveryFragment has finished closing the network, and picks
 * the next screen from that fragment's package-private fields hasError, foundDevices, oldDevice
 * and discoveryType. It reads those fields directly, so it must run only after onDeviceReceived
 * has filled them. Each branch puts its data as extras on the activity intent, then replaces
 * main_fragment and adds the change to the back stack.
 */
package com.weldatro.myhomeplay.replace;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.product.create.BattOpenLearnFragment;
import com.weldatro.myhomeplay.product.create.NewProductFragment;
import com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import ixralin.btcommlib.log.Logger;

class DiscoveryResultRunnable implements Runnable {
    
    /**
     * The fragment whose discovery results decide the next screen.
     */
    private final ReplaceDiscoveryFragment fragment;
    
    DiscoveryResultRunnable(ReplaceDiscoveryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        
        // An error, a null list or an empty list all lead to the zigbee discovery screen, flagged
        // through add_procedure and product_type extras.
        if (this.fragment.hasError || this.fragment.foundDevices == null || this.fragment.foundDevices.size() <= 0) {
            final ZigbeeDiscoveryFragment dialog = new ZigbeeDiscoveryFragment();
            this.fragment.getActivity().getIntent().putExtra("add_procedure", true);
            this.fragment.getActivity().getIntent().putExtra("product_type", this.fragment.discoveryType);
            this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, dialog).addToBackStack(null).commit();
        } else {
            
            // For a wired old device, exactly one result goes straight to the product screen,
            // while two or more go to a selection screen that gets the whole list.
            if (this.fragment.oldDevice.isWiredDevice()) {
                Logger.debug("MhpReplaceFragment", "wired devices find");
                Logger.debug("MhpReplaceFragment", "Device list size: " + this.fragment.foundDevices.size());

                // Test if multiple or 1 device is discovered
                if (this.fragment.foundDevices.size() == 1) {  // If only one device go directly to the product screen
                    NewProductFragment frag = new NewProductFragment();
                    this.fragment.getActivity().getIntent()
                            .putExtra(MhpUtilities.deviceLabel, this.fragment.foundDevices.get(0));
                    
                    this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, frag).addToBackStack(null)
                            .commit();
                } else {  // Multiple devices are found

                    // Redirect to "Select a device" screen
                    this.fragment.getActivity().getIntent().putParcelableArrayListExtra("device_list", this.fragment.foundDevices);
                    final com.weldatro.myhomeplay.device.add.ZigbeeDiscoveryFragment deviceFrag = new com.weldatro.myhomeplay.device.add.ZigbeeDiscoveryFragment();
                    this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, deviceFrag).addToBackStack(null)
                            .commit();
                }
            } else {
                // For any other device only the first found device is handed on; the outer check
                // has already made sure the list is not empty.
                final BattOpenLearnFragment dialog = new BattOpenLearnFragment();
                this.fragment.getActivity().getIntent()
                        .putExtra(MhpUtilities.deviceLabel, this.fragment.foundDevices.get(0));
                this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, dialog).addToBackStack(null).commit();
            }
        }
    }
}
