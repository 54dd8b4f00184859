/*
 * Replaces the main container with GatewaySetupFragment and adds the change to the back stack.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.R;

class GatewaySettingsClickListener implements View.OnClickListener {

    final InstallationSetupFragment fragment;

    GatewaySettingsClickListener(InstallationSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GatewaySetupFragment gatewaySetupFragment = new GatewaySetupFragment();
        // The same name serves as both fragment tag and back-stack entry name, so the screen can
        // be found with findFragmentByTag or popped by name.
        this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, gatewaySetupFragment, "gateway_settings").addToBackStack("gateway_settings").commit();
    }
}
