/*
 * Handles the OK button of GatewayInstructionsFragment by replacing the main_fragment container
 * with a new WifiScanFragment.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class GatewayInstructionsNextListener implements View.OnClickListener {

    final GatewayInstructionsFragment parent;

    GatewayInstructionsNextListener(final GatewayInstructionsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Leave this screen and show WiFi scan screen
        Fragment next = new WifiScanFragment();
        // addToBackStack(null) lets the back button return to the instructions page.
        this.parent.getFragmentManager().beginTransaction().replace(R.id.main_fragment, next).addToBackStack(null).commit();
    }

}
