/*
 * Discovery page of the product flow. It titles the action bar new product, hides the bar's left
 * button, reads the product type and the add_procedure flag from the activity intent, and chooses
 * the back behavior from that flag. The OK listener receives the hidden button so it can show it
 * again when leaving.
 */
package com.weldatro.myhomeplay.product.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

public class ZigbeeDiscoveryFragment extends BaseErrorFragment {

    /* Intent parameters passed along with the activity */
    DiscoveryMode productType = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.page_zigbee_discovery_not_mov, container, false);

        View userActionBar = getActivity().getActionBar().getCustomView();

        TextView tvActionBarTitle = (TextView) userActionBar
                .findViewById(R.id.actionbar_title);

        tvActionBarTitle.setText(getResources().getString(
                R.string.new_product));

        final ImageView abLeftButton = (ImageView) userActionBar
                .findViewById(R.id.btn_left);

        // The listener created next holds this view and sets it back to visible on OK.
        abLeftButton.setVisibility(View.GONE);

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new ZigbeeDiscoveryClickListener(this, abLeftButton));

        Intent i = getActivity().getIntent();
        // Null when the extra is absent; the click listener checks for that before comparing.
        productType = (DiscoveryMode) i.getSerializableExtra("product_type");

        // Defaults to false, so an intent without add_procedure gets abort_reset back behavior,
        // while true disables back.
        boolean addProcedure = getActivity().getIntent().getBooleanExtra(
                "add_procedure", false);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        if (!addProcedure) {
            backBehavior = BackButtonBehavior.abort_reset;
        } else {
            backBehavior = BackButtonBehavior.disabled;
        }

        return view;
    }

}
