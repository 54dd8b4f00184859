/*
 * Reconfigures the new smart action form whenever a trigger type is chosen in the spinner. The
 * three type-specific containers are hidden first, the fragment's currentType is updated from
 * triggerTypes, and then the chosen type shows its own container and sets the preview icon and its
 * tag. The tag set here is what SaveClickListener later stores as the action's icon.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ActionCategory;

import ixralin.btcommlib.log.Logger;

/**
 * Listener for action 'type' item selection
 */
class TypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final NewSmartActionFragment fragment;

    TypeSelectedListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(NewSmartActionFragment.TAG, "Item selected: " + position);

        //Clear fields before generating new contents depending on selected type
        fragment.iconContainer.setVisibility(View.GONE);
        // Hiding all three first means only the container of the new type ends up visible.
        fragment.datetimeContainer.setVisibility(View.GONE);
        fragment.temperatureContainer.setVisibility(View.GONE);

        // The previous type is kept to tell a switch into Scenario apart from selecting Scenario
        // again.
        ActionCategory oldType = fragment.currentType;
        fragment.currentType = fragment.triggerTypes.get(position);

        switch (fragment.triggerTypes.get(position)) {

            case Scenario:
                /**
                 * Only Scenario shows the icon chooser
                 */
                fragment.iconContainer.setVisibility(View.VISIBLE);

                // A null tag means no icon has been chosen yet, so the first entry of iconNames is
                // shown; coming from another type replaces that type's fixed icon with the same
                // first entry.
                if (fragment.itemIcon.getTag() == null) {
                    fragment.itemIcon.setImageResource(fragment.getResources().getIdentifier(fragment.iconNames.get(0) + "_med",
                            "drawable", fragment.getActivity().getPackageName()));
                    fragment.itemIcon.setTag(fragment.iconNames.get(0));
                }
                else if (!oldType.equals(ActionCategory.Scenario)) {
                    //Switched to Scenario from another type, reset to first item
                    fragment.itemIcon.setImageResource(fragment.getResources().getIdentifier(fragment.iconNames.get(0) + "_med",
                            "drawable", fragment.getActivity().getPackageName()));
                    fragment.itemIcon.setTag(fragment.iconNames.get(0));
                }
                //Do not reset icon selection if we were already in Scenario

                break;

            case termo:
                fragment.temperatureContainer.setVisibility(View.VISIBLE);
                // Types other than Scenario use a fixed icon, and its tag is set along with it so
                // saving stores the matching name.
                fragment.itemIcon.setImageResource(R.drawable.termo_med);
                fragment.itemIcon.setTag("termo");

                break;

            case motionDetection:
                fragment.itemIcon.setImageResource(R.drawable.mov_med);
                fragment.itemIcon.setTag("mov");
                break;

            case dateTime:
                fragment.itemIcon.setImageResource(R.drawable.scenario_med);
                fragment.itemIcon.setTag("scenario");
                fragment.datetimeContainer.setVisibility(View.VISIBLE);
                break;

            case hint:
                // The hint entry sets only the image, so the tag keeps the name from the
                // previously selected type.
                fragment.itemIcon.setImageResource(R.drawable.smartaction_no_s);
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.info(NewSmartActionFragment.TAG, "No item is selected");
    }
}
