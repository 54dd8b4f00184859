/*
 * Right button of the plant selection dialog. It makes the plant in the "current_plant" intent
 * extra the default by saving its id and its plant id, saves the "do not show" choice if the box
 * is ticked, and then closes the dialog, whose dismiss listener opens that plant.
 */
package com.weldatro.myhomeplay.firmware2;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.database.models.MhpPlant;

class SetDefaultPlantListener implements View.OnClickListener {
    final AlertDialogView dialog;
    final PlantSelectorItemClickListener parent;

    SetDefaultPlantListener(PlantSelectorItemClickListener plantSelectorItemClickListener, AlertDialogView alertDialogView) {
        this.parent = plantSelectorItemClickListener;
        this.dialog = alertDialogView;
    }

    @Override
    public void onClick(View view) {
        CheckBox rememberCheckBox = this.dialog.getRememberCheckBox();
        MhpPlant currentPlant = (MhpPlant) this.parent.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
        // Each key is written by its own edit and commit, so the two values are not saved as one
        // atomic change.
        PreferenceManager.getDefaultSharedPreferences(this.parent.fragment.getActivity()).edit().putLong("default_plant", currentPlant.get_idincrement()).commit();
        PreferenceManager.getDefaultSharedPreferences(this.parent.fragment.getActivity()).edit().putString("default_plant_pid", currentPlant.get_plantID()).commit();
        if (rememberCheckBox.isChecked()) {
            PreferenceManager.getDefaultSharedPreferences(this.parent.fragment.getActivity()).edit().putBoolean("do_not_show", rememberCheckBox.isChecked()).commit();
        }
        this.dialog.dismiss();
    }
}
