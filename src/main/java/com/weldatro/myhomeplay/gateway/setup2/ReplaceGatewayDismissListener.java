/*
 * No handler of the replace-gateway dialog; it only closes the dialog, so the current screen and
 * the fragment stack stay as they are.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class ReplaceGatewayDismissListener implements View.OnClickListener {
    final ReplaceGatewayClickListener parentListener;
    final AlertDialogView dialog;

    ReplaceGatewayDismissListener(ReplaceGatewayClickListener parentListener, AlertDialogView dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
