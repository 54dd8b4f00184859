package com.weldatro.myhomeplay.account.setup;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.CreateAccountFragment;

/**
 * Open the Account Fragment, not in update mode
 */
class OpenAccountUpdateListener implements View.OnClickListener {

    final WelcomeFragment owner;

    OpenAccountUpdateListener(final WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Switch to Account Fragment, flag in the intent that it is not an update
        CreateAccountFragment createAccountFragment = new CreateAccountFragment();
        this.owner.getActivity().getIntent().putExtra("update_account", false);
        this.owner.getFragmentManager().beginTransaction().replace(R.id.main_fragment, createAccountFragment).addToBackStack(null)
                .commit();
    }

}
