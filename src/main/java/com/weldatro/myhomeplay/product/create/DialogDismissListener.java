/*
 * Center-button handler for the open-learn alert. A click dismisses the dialog it was created with
 * and leaves the open-learn page in place.
 */
package com.weldatro.myhomeplay.product.create;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class DialogDismissListener implements View.OnClickListener {

    final BattOpenLearnClickListener parent;
    final AlertDialogView dialog;

    DialogDismissListener(BattOpenLearnClickListener fragment,
            AlertDialogView d) {
        parent = fragment;
        dialog = d;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }
}
