/*
 * Bound to the left (No) button of the leave-plant dialog; it closes the dialog that
 * ItemDeleteClickListener stored in the fragment's progressDialog field.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final ItemDeleteClickListener parent;

    CancelDialogClickListener(ItemDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.fragment.progressDialog.dismiss();
    }
}
