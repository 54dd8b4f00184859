/*
 * Handles the No button of the smart-action delete prompt that DeleteItemClickListener builds; it
 * only dismisses the shared waitDialog and changes no data.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class DeleteActionCancelListener implements View.OnClickListener {
    final DeleteItemClickListener deleteListener;

    DeleteActionCancelListener(DeleteItemClickListener deleteItemClickListener) {
        this.deleteListener = deleteItemClickListener;
    }

    public void onClick(View v) {
        this.deleteListener.fragment.waitDialog.dismiss();
    }
}
