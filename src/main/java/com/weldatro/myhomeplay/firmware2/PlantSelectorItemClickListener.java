/*
 * Handles a tap in the plant list. It stores the chosen plant as the "current_plant" intent extra,
 * then either asks whether to make it the default or opens it at once. The dialog is built on
 * every tap but shown only when the "do not show" preference is unset and the plant is not already
 * the default. Its buttons and dismiss listener read the plant back from the intent, and closing
 * the dialog opens it.
 */
package com.weldatro.myhomeplay.firmware2;

import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

class PlantSelectorItemClickListener implements AdapterView.OnItemClickListener {

    final PlantHomeFragment fragment;
    /**
     * Raw list whose elements are cast to MhpPlant and Parcelable, indexed directly by the tapped
     * position.
     */
    final ArrayList plants;

    PlantSelectorItemClickListener(PlantHomeFragment homeFragment, ArrayList plantsSelector) {
        this.fragment = homeFragment;
        this.plants = plantsSelector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("MhpSelectorPlantFragment", "Plant selected: " + ((MhpPlant) this.plants.get(position)).get_idincrement());
        AlertDialogView dialog = new AlertDialogView(this.fragment.getActivity());
        dialog.showTitle(this.fragment.getResources().getString(R.string.alert_massage));
        dialog.showMessage(this.fragment.getResources().getString(R.string.defualt_installation));
        dialog.showRememberOption(this.fragment.getResources().getString(R.string.do_not_show));
        dialog.showCancelButton(this.fragment.getResources().getString(R.string.no));
        dialog.showOkButton(this.fragment.getResources().getString(R.string.ok));
        // This must be stored before the dialog shows, because SetDefaultPlantListener and
        // PlantDialogDismissListener read the plant from this extra, not from the position.
        this.fragment.getActivity().getIntent().putExtra("current_plant", (Parcelable) this.plants.get(position));
        boolean showDialog = !PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getBoolean("do_not_show", false);
        // The selected plant is already the default one: no need to ask again
        if (((MhpPlant) this.plants.get(position)).get_idincrement() == PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).getLong("default_plant", -1)) {
            showDialog = false;
        }
        dialog.getLeftButton().setOnClickListener(new ConfirmDoNotShowListener(this, dialog));
        dialog.getRightButton().setOnClickListener(new SetDefaultPlantListener(this, dialog));
        dialog.setOnDismissListener(new PlantDialogDismissListener(this));
        if (showDialog) {
            dialog.show();
        } else {
            this.fragment.openPlant((MhpPlant) this.plants.get(position));
        }
    }
}
