/*
 * Opens a TimePickerDialog preset to the fragment's current hours and minutes; TimeSetListener
 * receives the chosen time.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.TimePickerDialog;
import android.view.View;

class TimeClickListener implements View.OnClickListener {

    final NewSmartActionFragment fragment;


    TimeClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onClick(View view) {
        // The final true selects 24-hour mode.
        new TimePickerDialog(fragment.getActivity(),
                new TimeSetListener(this), fragment.hours, fragment.minutes, true).show();
    }
}
