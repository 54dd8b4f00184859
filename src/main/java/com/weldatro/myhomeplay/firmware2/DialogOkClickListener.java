/*
 * Center OK button of the info dialog; dismissing it also runs the dismiss listener that
 * ShowInfoDialogRunnable attached.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
    final ShowInfoDialogRunnable parent;

    DialogOkClickListener(ShowInfoDialogRunnable showInfoDialogRunnable) {
        this.parent = showInfoDialogRunnable;
    }

    @Override
    public void onClick(View v) {
        parent.updater.waitDialog.dismiss();
    }
}
