/*
 * Handles the plus button on the plant list: when the device is on Wi-Fi it opens
 * MhpCreateNewPlantActivity, otherwise it logs an error and asks the fragment to show its
 * indoor/outdoor warning.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpCreateNewPlantActivity;

import ixralin.btcommlib.log.Logger;

class AddPlantClickListener implements View.OnClickListener {

    final PlantListFragment fragment;

    AddPlantClickListener(PlantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ConnectivityManager myCon = (ConnectivityManager) this.fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = myCon.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Only the Wi-Fi network state is checked, so a device on mobile data alone takes the
        // warning branch.
        if (wifi.isConnected()){
            Intent intentCreateNewPlant = new Intent(this.fragment.getActivity(), MhpCreateNewPlantActivity.class);
            this.fragment.startActivity(intentCreateNewPlant);
        } else {
            Logger.error("MhpMyInstallationSetupFragment", "You are in outdoor, You cannot create new plant");
            if (this.fragment.showInOutWarning(true)){

            }
        }
    }
}
