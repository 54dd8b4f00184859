/*
 * Handles a tap in the icon grid by posting an IconUpdateRunnable for that position to the UI
 * thread, which applies the chosen icon to the fragment's preview.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * Icon change listener
 */
class IconItemClickListener implements AdapterView.OnItemClickListener {

    final NewSmartActionFragment fragment;

    IconItemClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getActivity().runOnUiThread(new IconUpdateRunnable(this, position));
    }
}
