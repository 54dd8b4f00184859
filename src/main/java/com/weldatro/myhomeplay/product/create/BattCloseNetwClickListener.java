/*
 * OK handler for the close-network page. It reads the no-device-found flag from the fragment's
 * arguments and either finishes the whole activity or moves on to the open-learn page.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.weldatro.myhomeplay.R;

class BattCloseNetwClickListener implements View.OnClickListener {

    final BattCloseNetwFragment fragment;

    BattCloseNetwClickListener(final BattCloseNetwFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        final Bundle fragmentArguments = this.fragment.getArguments();
        // Missing arguments count as false. A page opened without a bundle, as from the
        // choose-device page, therefore takes the open-learn branch; the discovery page is the one
        // that sets the flag true.
        final boolean noDeviceFound = fragmentArguments != null ? fragmentArguments.getBoolean(
                BattCloseNetwFragment.NO_DEVICE_FOUND_EXTRA, false) : false;

        if (noDeviceFound) {

            fragment.getActivity().finish();

        } else {
            Fragment fr = new BattOpenLearnFragment();

            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, fr).addToBackStack(null)
                    .commit();
        }

    }
}
