package com.weldatro.myhomeplay.zigbee.wired;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;

import ixralin.btcommlib.log.Logger;

import java.util.List;

/**
 * Handles No in the battery dialog. It stores every device in the adapter, then moves the fragment
 * to waitForConfOK and starts configuration.
 */
class SaveDevicesClickListener implements OnClickListener {
    final ShowBatteryDialogListener clickListener;

    final AlertDialogView dialog;

    SaveDevicesClickListener(ShowBatteryDialogListener clickListener, AlertDialogView dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        List<MhpDevice> listDevicesConfirmed = this.clickListener.fragment.adapter.getDevices();

        PlantDataSource nodedb = new PlantDataSource(this.clickListener.fragment.getActivity());

        nodedb.openDatabase();

        for (MhpDevice i : listDevicesConfirmed) {

            // A negative result counts as failure. The device is updated instead and the loop goes
            // on either way.
            if (nodedb.insertDevice(i) < 0) {

                Logger.error("MhpZigbeeDiscovery2Fragment", "Can't create the device");

                // Update base;
                nodedb.updateDevice(i);
            }

        }
        nodedb.closeDatabase();

        // Set before loadPlant, so the fragment is already in waitForConfOK once
        // configuration begins.
        this.clickListener.fragment.state = DiscoveryState.waitForConfOK;
        this.clickListener.fragment.deviceManager.loadPlant(this.clickListener.fragment.getActivity());

        this.dialog.dismiss();
    }
}
