/*
 * Opens the gateway wait screen and starts a firmware check for the current gateway.
 * WaitForGatewayFragment first replaces the main container on the back stack. Outdoors, the
 * fragment's goBack is then called. Indoors, all socket links are invalidated and a
 * FirmwareVersionController asks for the gateway's firmware version, reporting to the
 * InstallationSetupFragment.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.setup.WaitForGatewayFragment;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.firmware.FirmwareVersionController;

class GatewayMenuClickListener implements View.OnClickListener {

    final InstallationSetupFragment fragment;

    GatewayMenuClickListener(InstallationSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WaitForGatewayFragment frag = new WaitForGatewayFragment();
        this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, frag).addToBackStack(null).commit();

        if(MhpApplication.getInstance().getLocation() == Location.Outdoor) {
            this.fragment.goBack();

        } else {
            MhpGateway gtw = MhpApplication.getInstance().getCurrentGateway();
            SocketLinkManager.getInstance().invalidateAll();
            // The host activity must be a BaseActivity for this cast, and a current gateway must
            // already be set. Its numeric ID is passed as a string.
            FirmwareVersionController firmwareController = new FirmwareVersionController(String.valueOf(gtw.get_gatewayID()), (BaseActivity)this.fragment.getActivity());
            firmwareController.addListener(this.fragment);
            firmwareController.requestFirmwareVersion();
        }
    }
}
