/*
 * Hides the soft keyboard when a finger goes down on the encryption spinner of
 * HiddenNetworkFragment.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ixralin.btcommlib.log.Logger;

class HideKeyboardOnTouchListener implements View.OnTouchListener {

    final HiddenNetworkFragment parent;

    HideKeyboardOnTouchListener(final HiddenNetworkFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug("MhpSoftapMethodHiddenNetwFragment", "onTouch - " + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) this.parent.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // If no view in the window has focus, getCurrentFocus() returns null and this
                // chained call throws; the catch then only logs a warning.
                imm.hideSoftInputFromWindow(this.parent.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                Logger.warn("MhpSoftapMethodHiddenNetwFragment", "No keyboard is open");
            }
        }
        v.performClick();
        // Returning false leaves the event unconsumed, so the spinner still handles the touch.
        // performClick runs on every event, not only on ACTION_DOWN.
        return false;
    }

}
