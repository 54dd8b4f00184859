/*
 * Builds the close-network page of the battery product flow, titled network setup, whose OK button
 * continues through its click listener. Callers can put NO_DEVICE_FOUND_EXTRA in the arguments so
 * that the button finishes the activity instead.
 */
package com.weldatro.myhomeplay.product.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class BattCloseNetwFragment extends BaseErrorFragment {
    /**
     * Key for a boolean in this fragment's arguments bundle. The discovery page sets it to true,
     * and when it is absent the value is read as false.
     */
    public static String NO_DEVICE_FOUND_EXTRA = "no_device_found";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.page_batt_close_netw,
                container, false);

        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.network_setup));

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new BattCloseNetwClickListener(this));

        // Focus and the key listener let the base class see key presses, while back is disabled on
        // this page.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        backBehavior = BackButtonBehavior.disabled;

        return view;
    }

}
