/*
 * Handles the "next" action on the province field. It sets countryTouched, drops focus and hides
 * the keyboard, then after 300 ms runs FocusSpinnerRunnable to focus and open the country spinner.
 * It returns true for every action ID, so other editor actions on this field are also consumed
 * without any effect.
 */
package com.weldatro.myhomeplay.account;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class CountryEditorActionListener implements TextView.OnEditorActionListener {
    final CreateAccountFragment fragment;

    CountryEditorActionListener(CreateAccountFragment createAccountFragment) {
        fragment = createAccountFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.countryTouched = true;
            v.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            fragment.handler = new Handler();
            // The delay gives the keyboard time to close before the spinner opens. The new Handler
            // replaces the fragment's shared handler field.
            fragment.handler.postDelayed(new FocusSpinnerRunnable(this), 300);
        }
        return true;
    }
}
