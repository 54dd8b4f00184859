/*
 * Sets the fragment's comparison to higher than the threshold and refreshes the button colors;
 * SaveClickListener later copies this flag into the trigger.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;

class HigherThanOnClickListener implements View.OnClickListener {

    final NewSmartActionFragment fragment;


    HigherThanOnClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.higherThan = true;
        fragment.updateButtonColors();
    }
}
