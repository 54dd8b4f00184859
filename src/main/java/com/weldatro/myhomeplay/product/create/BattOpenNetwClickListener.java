/*
 * OK handler for the open-network page. Once the fragment holds a product id from a network frame,
 * it writes the battery discovery mode and that id into the activity intent and swaps to the
 * add-new-device page. Until then, a click only logs an error.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.view.View;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.device.add.AddNewDeviceFragment;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

class BattOpenNetwClickListener implements View.OnClickListener {

    final BattOpenNetwFragment fragment;

    BattOpenNetwClickListener(final BattOpenNetwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        // An empty id means onNetwFrame has not fired yet. The page stays and only logs.
        if (!this.fragment.productId.equals("")) {
            final Fragment fr = new AddNewDeviceFragment();
            // Written onto the shared activity intent under product_type and current_product.
            // Pages in this package, such as the choose-device and discovery pages, read
            // product_type from there.
            this.fragment.getActivity().getIntent().putExtra("product_type", DiscoveryMode.discoveryBattery);
            this.fragment.getActivity().getIntent()
                    .putExtra("current_product", this.fragment.productId);

            this.fragment
                    .getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, fr).addToBackStack(null)
                    .commit();
        } else {
            Logger.error("MhpBattOpenNetwFragment", "cannot find the product");
        }

    }
}
