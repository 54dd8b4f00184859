/*
 * Click handler that puts a new NotificationSettingsFragment into main_fragment. Because of
 * addToBackStack(null), pressing back restores what the container held before.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.R;

class OpenGatewayConfigFragmentListener implements View.OnClickListener {

    final GatewaySetupFragment fragment;

    OpenGatewayConfigFragmentListener(GatewaySetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NotificationSettingsFragment gatewaySettingsFragment = new NotificationSettingsFragment();

        fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, gatewaySettingsFragment)
                .addToBackStack(null).commit();

    }
}
