/*
 * Handles the OK button on the close-learn page by replacing the main container's content with a
 * new-product page.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class BattCloseLearnClickListener implements View.OnClickListener {

    final BattCloseLearnFragment fragment;

    BattCloseLearnClickListener(BattCloseLearnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Fragment fr = new NewProductFragment();

        // addToBackStack(null) records the swap, so popping the back stack brings the close-learn
        // page back.
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, fr).addToBackStack(null).commit();

    }
}
