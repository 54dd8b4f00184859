/*
 * Opens the create-account screen in place of the main fragment. The transaction is added to the
 * back stack, so Back returns to the account menu.
 */
package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.R;

class AccountInfoClickListener implements View.OnClickListener {
    final AccountSetupFragment fragment;

    AccountInfoClickListener(AccountSetupFragment accountSetupFragment) {
        fragment = accountSetupFragment;
    }

    @Override
    public void onClick(View v) {
        CreateAccountFragment createAccountFragment = new CreateAccountFragment();
        // The entry added by addToBackStack(null) has no name. ActionOkFragment's
        // BackClickListener pops every entry, so it also removes this one.
        fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, createAccountFragment).addToBackStack(null).commit();
    }
}
