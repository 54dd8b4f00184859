package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.R;

/**
 * This class is an implementation of the interface OnClickListener.
 * This interface is used when an object implementing it was associated to a
 * ui object and you will need to do some operation on the same.
 */
class AddActionClickListener implements OnClickListener {
    final SmartActionCreateFragment fragment;

    AddActionClickListener(SmartActionCreateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This is the function called when a view was clicked.
     * It replaces the current page with the smart action recap.
     *
     * @param v The view that was clicked.
     */
    @Override public void onClick(View v) {

        SmartActionRecapFragment newFragment = new SmartActionRecapFragment();

        // The transaction is added to the back stack, so Back returns to this page with the same
        // intent extras.
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, newFragment).addToBackStack(null).commit();

    }
}
