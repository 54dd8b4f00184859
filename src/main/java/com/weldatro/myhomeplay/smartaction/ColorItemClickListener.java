/*
 * Handles a tap in the color grid by posting a ColorUpdateRunnable for the tapped position, which
 * updates the fragment's preview icon and moves the grid's selection highlight.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for the color item selection.
 */
class ColorItemClickListener implements AdapterView.OnItemClickListener {

    final NewSmartActionFragment fragment;

    ColorItemClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getActivity().runOnUiThread(new ColorUpdateRunnable(this, position));
    }
}
