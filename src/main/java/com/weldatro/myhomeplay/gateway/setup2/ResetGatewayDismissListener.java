/*
 * No handler of the reset dialog; it only closes the dialog, so nothing else changes and no
 * fragment transaction runs.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class ResetGatewayDismissListener implements View.OnClickListener {
    final ResetGatewayClickListener parentListener;
    final AlertDialogView dialog;

    ResetGatewayDismissListener(ResetGatewayClickListener parentListener, AlertDialogView dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
