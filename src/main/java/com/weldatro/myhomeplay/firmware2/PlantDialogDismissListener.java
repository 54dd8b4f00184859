/*
 * On dismiss of the plant selection dialog, it opens the plant stored in the activity intent's
 * "current_plant" extra, so either button leads to that same plant.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.DialogInterface;

import com.weldatro.myhomeplay.database.models.MhpPlant;

class PlantDialogDismissListener implements DialogInterface.OnDismissListener {
    final PlantSelectorItemClickListener parent;

    PlantDialogDismissListener(PlantSelectorItemClickListener plantSelectorItemClickListener) {
        this.parent = plantSelectorItemClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.parent.fragment.openPlant((MhpPlant) this.parent.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
    }
}
