/*
 * Touch handler for the country spinner. On a press it hides the soft keyboard of whatever view
 * has focus. After 300 ms it runs HideKeyboardRunnable, which marks the country as touched and
 * opens the spinner. Returning false leaves the event unconsumed, so the spinner's own touch
 * handling still runs.
 */
package com.weldatro.myhomeplay.account;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ixralin.btcommlib.log.Logger;

class AccountTouchListener implements View.OnTouchListener {
    final CreateAccountFragment fragment;

    AccountTouchListener(CreateAccountFragment createAccountFragment) {
        fragment = createAccountFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        Logger.debug(CreateAccountFragment.TAG, "onTouch - " + motionEvent.getAction());
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = fragment.getActivity().getWindow().getCurrentFocus();
            // Nothing may have focus, in which case there is no window token to hide from and that
            // step is skipped.
            if (focusedView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            // The new Handler replaces the fragment's shared handler field, which
            // CountryEditorActionListener also overwrites.
            fragment.handler = new Handler();
            fragment.handler.postDelayed(new HideKeyboardRunnable(this), 300);
        }
        return false;
    }
}
