package com.weldatro.myhomeplay.account.setup;

import android.view.View;
import android.view.View.OnClickListener;

class AccountCreatedOkListener implements OnClickListener {

    final AccountCreatedFragment fragment;

    AccountCreatedOkListener(final AccountCreatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Flag 1 (POP_BACK_STACK_INCLUSIVE) with a null name pops the whole back stack
        this.fragment.getFragmentManager().popBackStack(null, 1);
    }

}
