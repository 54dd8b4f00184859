/*
 * Stores the time chosen in the picker dialog on the fragment and shows it as zero-padded HH:MM,
 * so hour 7 and minute 5 become 07:05.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

import ixralin.btcommlib.log.Logger;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final TimeClickListener parent;

    TimeSetListener(TimeClickListener aParent) {
        super();
        parent = aParent;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay,
                          int minute) {
        Logger.debug(NewSmartActionFragment.TAG, "hour: " + hourOfDay + ", minute:" + minute);

        // These fields preset the next picker dialog and are copied into the trigger on save.
        parent.fragment.hours = hourOfDay;
        parent.fragment.minutes = minute;

        String hoursInString = String.format(Locale.getDefault(), "%02d", hourOfDay);
        String minuteInString = String.format(Locale.getDefault(), "%02d", minute);
        parent.fragment.timeText.setText(hoursInString + ":" + minuteInString);
    }
}
