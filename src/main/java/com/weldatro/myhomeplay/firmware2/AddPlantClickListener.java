/*
 * Handles the plus button on the plant list. It opens the new-plant screen only when Wi-Fi reports
 * connected; otherwise it logs an error and calls the fragment's showInOutWarning(true).
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpCreateNewPlantActivity;
import ixralin.btcommlib.log.Logger;

class AddPlantClickListener implements View.OnClickListener{
    final PlantHomeFragment father;

    AddPlantClickListener(PlantHomeFragment father){
        this.father = father;
    }
    public void onClick(View v) {
        // The Wi-Fi state is read fresh on each click, so a connection change between clicks is
        // picked up.
        ConnectivityManager connManager = (ConnectivityManager) father.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_WIFI queries the Wi-Fi network only, so being online over mobile data still counts
        // as not connected here.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            Intent it = new Intent(father.getActivity(), MhpCreateNewPlantActivity.class);
            father.startActivity(it);
        }
        else {
            Logger.error("MhpSelectorPlantFragment", "You are in outdoor, You cannot create new plant");
            if(father.showInOutWarning(true)){
            }

        }
    }
}
