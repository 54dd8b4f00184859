/*
 * Plant selection screen. It sets the action bar title and plus button, then loads all plants from
 * the database. It shows either a grid of plants or an empty-state page with its own add button.
 * openPlant looks up the chosen plant's gateway, makes it the application's current gateway, asks
 * SocketLinkManager to invalidate its links, and swaps in a new HomepageFragment.
 */
package com.weldatro.myhomeplay.firmware2;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.adapters.PlantSelectorAdapter;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

import java.util.ArrayList;

public class PlantHomeFragment extends BaseErrorFragment {

    /**
     * The gateway is made current and links are invalidated before HomepageFragment is created, so
     * the new fragment is built after the switch. The database is closed before the swap.
     */
    void openPlant(MhpPlant plant){
        PlantDataSource datasource = new PlantDataSource(this.getActivity());
        datasource.openDatabase();
        MhpGateway gateway = datasource.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
        MhpApplication.getInstance().setCurrentGateway(gateway);
        SocketLinkManager.getInstance().invalidateAllAsync();
        datasource.closeDatabase();
        ((BaseActivity) getActivity()).replaceFragment(R.id.content_frame, new HomepageFragment());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = getActivity().getActionBar();
        View customActionView = actionBar.getCustomView();
        TextView titleView = (TextView) customActionView.findViewById(R.id.actionbar_title);
        Resources res = getResources();
        String title = res.getString(R.string.plant_title_page);
        titleView.setText(title);
        ImageView rightButton = (ImageView) customActionView.findViewById(R.id.btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.plus_icon);
        // The plus button lives in the shared action bar, so it gets this fragment's listener each
        // time the view is created.
        rightButton.setOnClickListener(new AddPlantClickListener(this));
        View root;
        // The data source stays open through the branch below and is closed only after the view is
        // built.
        PlantDataSource ds = new PlantDataSource(getActivity());
        ds.openDatabase();
        ArrayList<MhpPlant> plants = ds.findAllPlants();
        // One or more plants gives the grid; zero plants gives the empty-state page.
        if (plants.size() > 0) {
            root = inflater.inflate(R.layout.page_plant_home, container, false);
            GridView gridview = (GridView) root.findViewById(R.id.gridview);
            gridview.setAdapter(new PlantSelectorAdapter(getActivity(), R.layout.plant_item, R.layout.plant_item, plants));
            // The listener gets the same list the adapter shows, so a tapped position indexes the
            // plant drawn in that cell.
            gridview.setOnItemClickListener(new PlantSelectorItemClickListener(this, plants));
        } else {
            root = inflater.inflate(R.layout.page_plant_empty, container, false);
            TextView label = (TextView) root.findViewById(R.id.home_empty_label);
            String firstEmpty = res.getString(R.string.empty_plants);
            String buttonText = res.getString(R.string.buttun);
            // The localized plus string is wrapped in a colored font tag, and Html.fromHtml
            // renders it. The label reads: empty text, colored plus, then button text, joined by
            // spaces.
            String value = "<font color='#ed5a26'>%val%</font>".replace("%val%", res.getString(R.string.plus));
            label.setText(Html.fromHtml(firstEmpty + " " + value + " " + buttonText));

            View addPlus = root.findViewById(R.id.home_plus);
            addPlus.setOnClickListener(new CreateNewPlantClickListener(this));
        }

        ds.closeDatabase();

        return root;
    }

}
