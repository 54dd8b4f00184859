/*
 * Posted with a delay by CountryEditorActionListener. It moves focus to the country spinner and
 * opens its dropdown through performClick.
 */
package com.weldatro.myhomeplay.account;

class FocusSpinnerRunnable implements Runnable {
    final CountryEditorActionListener editorActionListener;

    FocusSpinnerRunnable(CountryEditorActionListener countryEditorActionListener) {
        editorActionListener = countryEditorActionListener;
    }

    @Override
    public void run() {
        editorActionListener.fragment.countrySpinner.requestFocus();
        editorActionListener.fragment.countrySpinner.performClick();
    }
}
