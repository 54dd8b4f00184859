/*
 * Opens a yes/no dialog about adding battery products, titled and worded from string resources.
 * The left button saves the discovered devices and starts plant loading through
 * SaveDevicesClickListener. The right button launches the battery product procedure through
 * StartBatteryProcedureClickListener. Both handlers reach the fragment through this listener's
 * field.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ShowBatteryDialogListener implements OnClickListener {
    final ZigbeeDiscoveryFragment fragment;

    ShowBatteryDialogListener(ZigbeeDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialogView confirmDialog = new AlertDialogView(this.fragment.getActivity());

        confirmDialog.showTitle(this.fragment.getResources().getString(R.string.add_battery_products));
        confirmDialog.showMessage(this.fragment.getResources().getString(R.string.add_battery_products_msg));

        confirmDialog.showCancelButton(this.fragment.getResources().getString(R.string.no));
        confirmDialog.showOkButton(this.fragment.getResources().getString(R.string.yes));

        // The save handler is given the dialog so it can dismiss it after the devices are written.
        confirmDialog.findViewById(R.id.btn_left).setOnClickListener(new SaveDevicesClickListener(this, confirmDialog));

        // This handler gets no dialog reference, so the dialog stays open when the activity
        // starts.
        confirmDialog.findViewById(R.id.btn_right).setOnClickListener(new StartBatteryProcedureClickListener(this));

        confirmDialog.show();
    }
}
