/*
 * OK handler that pops every entry off the fragment back stack. Passing null with
 * POP_BACK_STACK_INCLUSIVE goes back to the state before the first added transaction.
 */
package com.weldatro.myhomeplay.account;

import android.app.FragmentManager;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActionOkFragment fragment;

    BackClickListener(ActionOkFragment actionOkFragment) {
        fragment = actionOkFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack(null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
