/*
 * Click handler that swaps a new WebPortalSettingFragment into the main fragment area and adds it
 * to the back stack, so Back or that screen's left button returns to the WelcomeFragment.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;

import com.weldatro.myhomeplay.R;

class OpenPortalSettingsListener implements View.OnClickListener {

    final WelcomeFragment owner;

    OpenPortalSettingsListener(final WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WebPortalSettingFragment webPortalSettingFragment = new WebPortalSettingFragment();
        owner.getFragmentManager().beginTransaction().replace(R.id.main_fragment, webPortalSettingFragment).addToBackStack(null)
                .commit();
    }

}
