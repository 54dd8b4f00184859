/*
 * Runnable that shows a dialog whose title and message come from string resources and that has one
 * centered OK button. The button gets a BatteryDiscoveryClickListener holding this task and the
 * dialog. Through those it reaches the fragment's product data and can dismiss the dialog.
 */
package com.weldatro.myhomeplay.device.add;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class OpenNetwDialogTask implements Runnable {

    final AddOpenNetworkFragment fragment;

    OpenNetwDialogTask(AddOpenNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialogView alert = new AlertDialogView(fragment.getActivity());
        alert.showTitle(fragment.getResources().getString(R.string.add_battery_products));
        alert.showMessage(fragment.getResources().getString(R.string.repush_netw_button));
        alert.showCenterButton(fragment.getResources().getString(R.string.ok));
        alert.findViewById(R.id.btn_center).setOnClickListener(new BatteryDiscoveryClickListener(this, alert));
        alert.show();
    }

}
