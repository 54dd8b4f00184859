/*
 * Toggles one weekday's flag in the fragment's dayStates list on each tap, then redraws the grid
 * so it shows the new state.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener of the day toggle.
 */
class DayToggleListener implements AdapterView.OnItemClickListener {

    final NewSmartActionFragment fragment;
    final DayPickerAdapter adapter;

    DayToggleListener(NewSmartActionFragment aFragment, DayPickerAdapter aAdapter) {
        super();

        fragment = aFragment;
        adapter = aAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to days as SaveClickListener reads them: 0 is Monday through 6 Sunday.
        fragment.dayStates.set(position, !fragment.dayStates.get(position));
        adapter.notifyDataSetChanged();
    }
}
