/*
 * Click handler that swaps a new ForgotPasswordFragment into the main fragment area of the owning
 * WelcomeFragment, adding the change to the back stack so Back returns there.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;

import com.weldatro.myhomeplay.R;

class OpenSecondaryFragmentListener implements View.OnClickListener {

    final WelcomeFragment owner;


    OpenSecondaryFragmentListener(final WelcomeFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        ForgotPasswordFragment nextFragment = new ForgotPasswordFragment();
        this.owner.getFragmentManager().beginTransaction().replace(R.id.main_fragment, nextFragment).addToBackStack(null).commit();
    }

}
