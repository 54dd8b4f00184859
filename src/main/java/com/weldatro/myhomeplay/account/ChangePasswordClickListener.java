/*
 * Opens the change-password screen in place of the main fragment. The transaction is added to the
 * back stack, so Back returns to the account menu.
 */
package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.R;

class ChangePasswordClickListener implements View.OnClickListener {
    final AccountSetupFragment fragment;

    ChangePasswordClickListener(AccountSetupFragment accountSetupFragment) {
        fragment = accountSetupFragment;
    }

    @Override
    public void onClick(View v) {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, changePasswordFragment).addToBackStack(null).commit();
    }
}
