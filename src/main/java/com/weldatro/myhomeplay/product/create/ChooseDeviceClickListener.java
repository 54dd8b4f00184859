/*
 * OK handler for the choose-device page. It fills the fragment's device with a fixed name,
 * description, type, icon and ids for whichever radio is checked. It then picks the next page by
 * product type: battery discovery goes to close-network, and any other type goes to open-learn.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

class ChooseDeviceClickListener implements View.OnClickListener {

    final ChooseDeviceFragment fragment;

    ChooseDeviceClickListener(ChooseDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If neither radio is checked, the device is left as it was. fragment.device comes from
        // the intent parcel and must be non-null whenever a radio is checked.
        if (fragment.thermoRadio.isChecked()) {
            fragment.device.set_name("Thermometer  ctrl");
            fragment.device.set_description("Thermometer ctrl");
            fragment.device.set_type(DeviceType.Thermometer.toString());
            fragment.device.set_icon("termo");
            fragment.device.set_cid(108401L);
            fragment.device.set_id("108401");
        } else if (fragment.scenarioRadio.isChecked()) {
            fragment.device.set_name("Scenario  ctrl");
            fragment.device.set_description("Scenario ctrl");
            fragment.device.set_type(DeviceType.Scenario_ctrl.toString());
            fragment.device.set_icon("scenario");
            fragment.device.set_cid(101101L);
            fragment.device.set_id("101101");
        }
        // productType is dereferenced here, so the intent must carry product_type. For example,
        // discoveryBattery opens BattCloseNetwFragment with no arguments, and that page's OK then
        // continues to open-learn.
        if (fragment.productType.equals(DiscoveryMode.discoveryBattery)) {
            Fragment fr = new BattCloseNetwFragment();

            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, fr).addToBackStack(null)
                    .commit();
        } else {
            Fragment fr = new BattOpenLearnFragment();

            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, fr).addToBackStack(null)
                    .commit();
        }

    }
}
