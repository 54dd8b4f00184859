/*
 * Bound to the right (Yes) button of the leave-plant dialog; on click it dismisses the dialog held
 * in the fragment's progressDialog field.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {

    final ItemDeleteClickListener parent;

    ConfirmDialogClickListener(ItemDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.fragment.progressDialog.dismiss();
    }
}
