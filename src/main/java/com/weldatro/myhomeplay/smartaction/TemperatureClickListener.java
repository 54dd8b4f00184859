/*
 * Builds and shows a dialog with a NumberPicker for the temperature threshold, whose accept and
 * cancel buttons are handled by TemperatureAcceptListener and TemperatureCancelListener. The
 * picker is handed to the accept listener so it can read the chosen value when that button is
 * pressed.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.weldatro.myhomeplay.R;

/**
 * Listener for temperature dialog creation
 */
class TemperatureClickListener implements View.OnClickListener {

    final NewSmartActionFragment fragment;

    TemperatureClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater mInflater = (LayoutInflater) fragment.getActivity().getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the builder attaches it as the dialog's content view
        // below.
        View acceptCancelLayout = mInflater.inflate(R.layout.numberpicker_dialog, null);
        builder.setTitle(fragment.getActivity().getResources().getString(R.string.set_temperature));
        final NumberPicker nPicker = (NumberPicker) acceptCancelLayout.findViewById(R.id.numberPicker1);

        // Define positive button for dialog window
        builder.setPositiveButton(fragment.getActivity().getResources().getString(R.string.accept),
                new TemperatureAcceptListener(this, nPicker));

        // Define negative button for dialog window
        builder.setNegativeButton(fragment.getActivity().getResources().getString(R.string.cancel),
                new TemperatureCancelListener(this));

        nPicker.setMaxValue(50);// max value 50
        nPicker.setMinValue(0);// min value 0
        // Starting at the fragment's current threshold means reopening the dialog shows the last
        // accepted value.
        nPicker.setValue(fragment.threshold);// the default

        builder.setView(acceptCancelLayout);
        builder.show();
    }
}
