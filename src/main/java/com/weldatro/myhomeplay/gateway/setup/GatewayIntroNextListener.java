/*
 * Handles the OK button of GatewayIntroFragment by replacing the main_fragment container with
 * GatewayInstructionsFragment. The change is added to the back stack, so back returns to the intro
 * page.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.view.View;

import com.weldatro.myhomeplay.R;

class GatewayIntroNextListener implements View.OnClickListener {

    final GatewayIntroFragment parent;

    GatewayIntroNextListener(final GatewayIntroFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // leave this screen and show gateway instructions
        Fragment next = new GatewayInstructionsFragment();
        this.parent.getFragmentManager().beginTransaction().replace(R.id.main_fragment, next).addToBackStack(null).commit();

    }
}
