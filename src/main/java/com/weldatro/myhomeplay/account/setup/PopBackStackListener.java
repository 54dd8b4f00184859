/*
 * Click handler that pops the top back stack entry, skipping the pop when the fragment has no
 * FragmentManager, as when it is detached.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;

class PopBackStackListener implements View.OnClickListener {

    final WebPortalSettingFragment frag;

    PopBackStackListener(WebPortalSettingFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View view) {
        if (this.frag.getFragmentManager() != null) {
            this.frag.getFragmentManager().popBackStack();
        }
    }
    
}
