/*
 * Opens the invite-user screen by replacing the main container with a new InviteUserFragment; the
 * unnamed back-stack entry lets Back return to the previous screen.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.R;

class InviteUserClickListener implements View.OnClickListener {

    final InstallationSetupFragment fragment;

    InviteUserClickListener(InstallationSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        InviteUserFragment frag = new InviteUserFragment();
        this.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, frag).addToBackStack(null).commit();
    }
}
