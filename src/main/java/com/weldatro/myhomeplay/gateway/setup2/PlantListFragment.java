/*
 * Shows every stored plant in a list, with ways to add a plant or open one. onCreateView builds
 * the view once, loads all plants from PlantDataSource into plants and hands that list to a
 * PlantListAdapter. The action bar's right button becomes a plus icon that triggers
 * AddPlantClickListener. Row taps go to PlantListItemClickListener, which reads plants by
 * position.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class PlantListFragment extends BaseErrorFragment {

    /**
     * Package-visible so PlantListItemClickListener can read it; it stays null until onCreateView
     * runs.
     */
    ArrayList<MhpPlant> plants = null;
    private View contentView = null;
    private ListView listView = null;
    private PlantListAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as it is, so the database is read only on the first call.
        if (this.contentView != null) {
            return this.contentView;
        } else {
            this.contentView = inflater.inflate(R.layout.page_my_installations, container, false);
            View actionBarLayout = this.getActivity().getActionBar().getCustomView();
            ((TextView) actionBarLayout.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.plant_title_page));
            ImageView rightNavigationImage = (ImageView) actionBarLayout.findViewById(R.id.btn_right);
            rightNavigationImage.setVisibility(View.VISIBLE);
            rightNavigationImage.setImageResource(R.drawable.plus_icon);
            rightNavigationImage.setOnClickListener(new AddPlantClickListener(this));
            PlantDataSource mhpPlantDataSource = new PlantDataSource(getActivity());
            mhpPlantDataSource.openDatabase();
            // PlantListItemClickListener indexes plants by row position, so this must remain the
            // adapter's backing list.
            plants = mhpPlantDataSource.findAllPlants();
            listView = (ListView) contentView.findViewById(R.id.installation_list);
            adapter = new PlantListAdapter(getActivity(), R.layout.item_installation_setup, R.layout.item_installation_setup, plants);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new PlantListItemClickListener(this));
            mhpPlantDataSource.closeDatabase();

            return this.contentView;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MhpMyInstallationSetupFragment", "onResume");
        // Redraws rows from the list loaded in onCreateView; plants is not read from the database
        // again here. The adapter exists by now because the lifecycle runs onCreateView before
        // onResume.
        adapter.notifyDataSetChanged();
    }

}
