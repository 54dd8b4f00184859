/*
 * Handles the OK button of ReplaceOpenNetwFragment, and does nothing while that fragment has no
 * device from the intent. For a non-wired device in battery discovery mode it asks for the network
 * to be closed and sets the state to waitForCloseNetw, so that the fragment's onDeviceReceived
 * shows the follow-up dialog. In every other case it opens ReplaceDiscoveryFragment directly.
 */
package com.weldatro.myhomeplay.replace;

import android.os.Bundle;
import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.network.CloseNetwController;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

import ixralin.btcommlib.log.Logger;

class OpenNetwClickListener implements View.OnClickListener {
    
    private final ReplaceOpenNetwFragment fragment;
    
    OpenNetwClickListener(ReplaceOpenNetwFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        
        if (this.fragment.device != null) {
            
            if (!this.fragment.device.isWiredDevice() && this.fragment.discoveryType
                    .equals(DiscoveryMode.discoveryBattery)) {
                
                Logger.debug("MhpReplaceOpenNetwFragment", "Close zigbee netw");
                // The closer is reused if one exists; onPause sets it to null, so after a pause a
                // new one is made.
                if (this.fragment.networkCloser == null) {
                    this.fragment.networkCloser = new CloseNetwController();
                }
                
                // Registers the fragment so the close reply reaches its onDeviceReceived.
                this.fragment.networkCloser.addListener(this.fragment);
                this.fragment.networkCloser.addListener();
                this.fragment.networkCloser.closeNetwork();
                
                this.fragment.state = OpenNetwState.waitForCloseNetw;
                
            } else {
                ReplaceDiscoveryFragment dialog = new ReplaceDiscoveryFragment();
                Bundle bundle = new Bundle();
                // These keys must match what ReplaceDiscoveryFragment.onCreateView reads: TYPE and
                // current_product.
                bundle.putSerializable("TYPE", this.fragment.discoveryType);
                bundle.putString("current_product", this.fragment.productName);
                dialog.setArguments(bundle);
                this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, dialog).addToBackStack(null)
                        .commit();
            }
        }
    }
}
