/*
 * Left button of the new firmware dialog. When certificates are managed, it saves the "do not
 * show" box on the current plant in the database. Then, unless the dialog was opened from a plant
 * page, it moves to the current plant and broadcasts no error. When they are not managed and the
 * dialog was not opened from a plant, it shows the plant home fragment. In every case it closes
 * the dialog, which runs NewFirmwareDismissListener.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;
import android.widget.CheckBox;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;

class NewFirmwareLeftButtonListener implements View.OnClickListener {
    final ShowNewFirmwareDialogRunnable parent;

    NewFirmwareLeftButtonListener(ShowNewFirmwareDialogRunnable showNewFirmwareDialogRunnable) {
        this.parent = showNewFirmwareDialogRunnable;
    }

    @Override
    public void onClick(View v) {
        if (parent.certificatesManaged) {
            CheckBox checkBox = parent.updater.waitDialog.getRememberCheckBox();
            if (parent.updater.plant != null) {
                PlantDataSource pds = new PlantDataSource(parent.updater.activity);
                // The database is opened just for this one update and closed right after it.
                pds.openDatabase();
                parent.updater.plant.set_upgradeNotShow(checkBox.isChecked());
                pds.updatePlant(parent.updater.plant);
                pds.closeDatabase();
            }
            if (!parent.updater.openedFromPlant) {
                parent.updater.gotoCurrentPlantPage();
                parent.updater.sendNoErrorBroadcast();
            }
        } else if (!parent.updater.openedFromPlant) {
            ((BaseActivity) parent.updater.activity).replaceFragment(R.id.content_frame, new PlantHomeFragment());
        }
        parent.updater.waitDialog.dismiss();
    }
}
