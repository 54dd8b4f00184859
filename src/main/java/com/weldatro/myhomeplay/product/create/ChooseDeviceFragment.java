/*
 * Choose-device page titled network setup, offering a thermometer radio and a scenario radio. Its
 * package-private fields let the click and checked-change listeners read the two radios, the
 * device parcel from the activity intent, and the product type from the product_type extra. Each
 * radio's checked-change listener unchecks the other radio, so checking one clears the other.
 */
package com.weldatro.myhomeplay.product.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.DiscoveryMode;
import com.weldatro.myhomeplay.utility.MhpUtilities;

public class ChooseDeviceFragment extends BaseErrorFragment {

    RadioButton thermoRadio = null;
    RadioButton scenarioRadio = null;
    MhpDevice device = null;
    /**
     * The addWired default is replaced in onCreateView by the intent value, which is null when the
     * extra is absent.
     */
    DiscoveryMode productType = DiscoveryMode.addWired;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.page_choose_device,
                container, false);

        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.network_setup));

        Intent i = getActivity().getIntent();
        productType = (DiscoveryMode) i.getSerializableExtra("product_type");

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new ChooseDeviceClickListener(this));

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        backBehavior = BackButtonBehavior.disabled;

        thermoRadio = (RadioButton) view.findViewById(R.id.temp_rd);
        // These listeners run both for user taps and for the setChecked(false) calls they make on
        // each other. A false state changes nothing, which stops the chain after one step.
        thermoRadio.setOnCheckedChangeListener(new UncheckScenarioListener(
                this));

        scenarioRadio = (RadioButton) view.findViewById(R.id.scenario_rb);
        scenarioRadio
                .setOnCheckedChangeListener(new UncheckThermoListener(this));

        // The device read here is the object the click listener fills with the chosen type and
        // ids.
        device = getActivity().getIntent().getParcelableExtra(
                MhpUtilities.deviceLabel);

        return view;
    }

}
