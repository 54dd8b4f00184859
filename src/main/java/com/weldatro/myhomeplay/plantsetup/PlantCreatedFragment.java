/*
 * Shows the page after a plant is created. The plant is read from the activity intent, and its
 * icon and color are shown at "_big" size with its name, falling back to default images when a
 * drawable is missing. The OK button is wired to GatewaySetupClickListener, and Back is set to
 * disabled.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;

public class PlantCreatedFragment extends BaseErrorFragment {
    /**
     * This method is called when the View is being added to the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("MhpPlantCreatedFragment", "onCreateView");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page_plant_created, container, false);

        ((TextView)getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title))
                .setText(getResources().getString(R.string.create_installation));

        MhpPlant plant = getActivity().getIntent().getParcelableExtra("current_plant");
        if (plant != null) {
            // Stored names are bare (for example "x"), and "_big" selects the large drawable, as
            // "_med" does in PlantEditFragment.
            String icon_path = plant.get_icon() + "_big";
            String color_path = plant.get_iconColor() + "_big";

            ImageView color_icon = (ImageView)view.findViewById(R.id.plant_created_color_icon);
            ImageView icon = (ImageView)view.findViewById(R.id.plant_created_icon);

            // update the icon; if error, use beach
            int resId = getActivity().getResources().getIdentifier(icon_path,
                    "drawable", getActivity().getPackageName());
            // getIdentifier yields 0 for an unknown name, hence the resId > 0 test.
            if (resId > 0) icon.setImageDrawable(getResources().getDrawable(resId));
            else icon.setImageDrawable(getResources().getDrawable(R.drawable.beach_big));

            // update the color icon; if error, use the first color
            resId = getActivity().getResources().getIdentifier(color_path,
                    "drawable", getActivity().getPackageName());
            // A missing color falls back to the first entry of MhpUtilities.colorNames, the same
            // default PlantEditFragment tags when no color is chosen.
            if (resId > 0) color_icon.setImageDrawable(getResources().getDrawable(resId));
            else color_icon.setImageDrawable(getResources().getDrawable(
                    getResources().getIdentifier(MhpUtilities.colorNames.get(0)
                    + "_big", "drawable", getActivity().getPackageName())));

            TextView tv = (TextView)view.findViewById(R.id.plant_created_name);
            tv.setText(plant.get_name());
        }

        view.findViewById(R.id.btn_ok).setOnClickListener(new GatewaySetupClickListener(this));

        // The root view must be focusable and focused to get key events through this fragment's
        // key listener, and backBehavior tells the inherited handling that Back is disabled.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        backBehavior = BackButtonBehavior.disabled;

        return view;
    }

}
