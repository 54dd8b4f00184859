/*
 * Click handler that opens the plant creation screen, using the home fragment's host activity as
 * the intent's context.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpCreateNewPlantActivity;

class CreateNewPlantClickListener implements View.OnClickListener {
    final PlantHomeFragment fragment;

    CreateNewPlantClickListener(PlantHomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), MhpCreateNewPlantActivity.class));
    }
}
