/*
 * Posted with a delay by AccountTouchListener. It sets countryTouched, focuses the country spinner
 * and opens its dropdown through performClick.
 */
package com.weldatro.myhomeplay.account;

class HideKeyboardRunnable implements Runnable {
    final AccountTouchListener touchListener;

    HideKeyboardRunnable(AccountTouchListener accountTouchListener) {
        touchListener = accountTouchListener;
    }

    @Override
    public void run() {
        touchListener.fragment.countryTouched = true;
        touchListener.fragment.countrySpinner.requestFocus();
        touchListener.fragment.countrySpinner.performClick();
    }
}
