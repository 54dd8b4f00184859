/*
 * Handles the No button of the device delete prompt that DeleteItemClickListener builds; it only
 * dismisses the shared waitDialog and deletes nothing.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class DeleteDeviceCancelListener implements View.OnClickListener {
    final DeleteItemClickListener deleteListener;

    DeleteDeviceCancelListener(DeleteItemClickListener deleteItemClickListener) {
        this.deleteListener = deleteItemClickListener;
    }

    public void onClick(View view) {
        this.deleteListener.fragment.waitDialog.dismiss();
    }
}
