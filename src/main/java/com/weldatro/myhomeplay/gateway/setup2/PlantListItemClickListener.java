/*
 * Opens the tapped plant. It looks up the gateway through the plant's gateway id increment and
 * sets it as the application's current gateway. It then starts MhpMyInstallationSetupActivity with
 * the plant as the current_plant extra.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.activity.MhpMyInstallationSetupActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;

import ixralin.btcommlib.log.Logger;

class PlantListItemClickListener implements AdapterView.OnItemClickListener {

    final PlantListFragment fragment;

    PlantListItemClickListener(PlantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        PlantDataSource plantDataSource = new PlantDataSource(fragment.getActivity());
        plantDataSource.openDatabase();
        // Position i indexes fragment.plants, the adapter's backing list. The database stays open
        // only for this lookup.
        MhpGateway gateway = plantDataSource.findGatewayByIdIncrement(fragment.plants.get(i).getGatewayIdIncrement());
        plantDataSource.closeDatabase();
        // Set before startActivity, so the gateway is already in place when the next screen
        // starts.
        MhpApplication.getInstance().setGateway(gateway);
        Logger.debug("MhpMyInstallationSetupFragment", "Plant selected: " + fragment.plants.get(i).get_idincrement());
        Intent intentCodeConf = new Intent(fragment.getActivity(), MhpMyInstallationSetupActivity.class);

        MhpPlant plant = fragment.plants.get(i);

        intentCodeConf.putExtra("current_plant", plant);
        fragment.getActivity().startActivity(intentCodeConf);


    }
}
