/*
 * Handles taps in the new-product color grid by posting a ColorSelectRunnable for the tapped
 * position to the UI thread. colors is the same list the grid's adapter was built from, so a
 * position indexes straight into it.
 */
package com.weldatro.myhomeplay.product.create;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ColorItemClickListener implements AdapterView.OnItemClickListener {

    final NewProductFragment fragment;
    final ArrayList colors;

    ColorItemClickListener(final NewProductFragment fragment,
            final ArrayList colors) {
        this.fragment = fragment;
        this.colors = colors;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
        fragment.getActivity().runOnUiThread(
                new ColorSelectRunnable(this, position));

    }
}
