/*
 * Confirms an abort by closing the dialog, deleting the current plant and the data attached to it
 * from the local database, then restarting at the homepage. The plant is read from the
 * "current_plant" parcelable extra of the hosting activity's intent. All deletions run on the
 * click thread between openDatabase and closeDatabase.
 */
package com.weldatro.myhomeplay.dialog;

import android.content.Intent;
import android.view.View;

import java.util.List;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;

class AbortDialogYesListener implements View.OnClickListener {
    final AbortDialogTask task;

    AbortDialogYesListener(AbortDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.dialog.dismiss();
        MhpPlant currentPlant = (MhpPlant) task.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
        Logger.debug(BaseErrorFragment.TAG, "Plant to be deleted: ID=" + currentPlant.get_idincrement() + " - PLANT_ID=" + currentPlant.get_plantID() + " - GW_ID=" + currentPlant.getGatewayIdIncrement());

        PlantDataSource db = new PlantDataSource(task.fragment.getActivity());
        db.openDatabase();

        // For each smart action of the plant, its triggers and action items are deleted before the
        // action itself.
        List<MhpSmartAction> actionsToDelete = db.findSmartActionsByPlant(currentPlant.get_idincrement());

        for (MhpSmartAction currentAction : actionsToDelete) {

            db.deleteTriggersBySmartAction(currentAction.get_idIncrement());
            db.deleteSmartActionItemsBySmartAction(currentAction.get_idIncrement());
            db.deleteSmartAction(currentAction);

        }

        // cancello tutti i Devices della plants
        List<MhpDevice> deviceToDelete = db.findDevicesByPlant(currentPlant.get_idincrement());

        for (MhpDevice device : deviceToDelete) {
            db.deleteDevice(device);
        }

        // cancello la plant
        db.deletePlantByIdIncrement(currentPlant.get_idincrement());
        // A gateway id of -1 means the plant has no gateway, so no gateway row is deleted in that
        // case.
        if (currentPlant.getGatewayIdIncrement() != -1) {
            db.deleteGateway(currentPlant.getGatewayIdIncrement());
        }
        db.closeDatabase();
        Intent mainPageIntent = new Intent(task.fragment.getActivity(), MhpHomepageActivity.class);
        // NEW_TASK combined with CLEAR_TASK starts the homepage in a fresh task and drops every
        // activity of the current one, so back cannot return to the deleted plant's screens.
        mainPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.fragment.getActivity().startActivity(mainPageIntent);
    }
}
