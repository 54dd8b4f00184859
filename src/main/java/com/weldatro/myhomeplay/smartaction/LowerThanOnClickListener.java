/*
 * Sets the fragment's comparison to lower than the threshold by clearing higherThan, then
 * refreshes the button colors to show the choice.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;

class LowerThanOnClickListener implements View.OnClickListener {

    final NewSmartActionFragment fragment;


    LowerThanOnClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.higherThan = false;
        fragment.updateButtonColors();
    }
}
