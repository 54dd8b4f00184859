/*
 * Click handler for the error page's OK button that hands control to the owning ErrorFragment's
 * navigate(), which picks the destination.
 */
package com.weldatro.myhomeplay.errorscreen;

import android.view.View;

class ErrorOkClickListener implements View.OnClickListener {

    final ErrorFragment fragment;

    ErrorOkClickListener(ErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.navigate();
    }
}
