/*
 * OK handler for the discovery page. It first makes the action bar's left button visible again,
 * since the page hid it when it was built. For battery discovery it then opens the close-network
 * page with NO_DEVICE_FOUND_EXTRA set; for any other or missing product type it finishes the
 * activity.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

class ZigbeeDiscoveryClickListener implements View.OnClickListener {

    final ZigbeeDiscoveryFragment fragment;
    final ImageView button;

    ZigbeeDiscoveryClickListener(final ZigbeeDiscoveryFragment fragment,
            final ImageView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.setVisibility(View.VISIBLE);
        // The null check is needed because productType comes from an intent extra that may be
        // absent.
        if (fragment.productType != null
                && fragment.productType.equals(DiscoveryMode.discoveryBattery)) {
            Fragment fr = new BattCloseNetwFragment();
            // Set NO_DEVICE_FOUND_EXTRA to true so the next page closes the activity.
            final Bundle fragmentArguments = new Bundle();
            fragmentArguments.putBoolean(BattCloseNetwFragment.NO_DEVICE_FOUND_EXTRA,
                    true);
            fr.setArguments(fragmentArguments);

            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, fr).addToBackStack(null).commit();
        } else {
            fragment.getActivity().finish();
        }

    }
}
