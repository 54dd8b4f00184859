/*
 * Handles the OK button of the battery-product dialog by opening the add-device screen. It copies
 * the parent fragment's currentProduct and productType into the activity intent as
 * "current_product" and "product_type", so the new AddNewDeviceFragment can read them. It then
 * puts that fragment in main_fragment and closes the dialog.
 */
package com.weldatro.myhomeplay.device.add;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

import ixralin.btcommlib.log.Logger;

class BatteryDiscoveryClickListener implements View.OnClickListener {

    final OpenNetwDialogTask parentTask;
    final AlertDialogView dialog;

    BatteryDiscoveryClickListener(OpenNetwDialogTask task, AlertDialogView dialog) {
        this.parentTask = task;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        Logger.debug("MhpAddOpenNetwFragment", "Discovery Battery Product");
        AddNewDeviceFragment addNewDeviceFragment = new AddNewDeviceFragment();
        this.parentTask.fragment.getActivity().getIntent().putExtra("current_product", this.parentTask.fragment.currentProduct);
        this.parentTask.fragment.getActivity().getIntent().putExtra("product_type", this.parentTask.fragment.productType);
        // Adding to the back stack lets Back return to the previous fragment; the dialog is
        // dismissed only after the commit.
        this.parentTask.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, addNewDeviceFragment).addToBackStack(null).commit();
        this.dialog.dismiss();
    }

}
