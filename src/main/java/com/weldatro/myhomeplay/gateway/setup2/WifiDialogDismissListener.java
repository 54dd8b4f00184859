/*
 * No handler of the Wi-Fi configuration dialog; it only closes the dialog, so no activity is
 * started.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;

class WifiDialogDismissListener implements View.OnClickListener {
    final WifiConfigurationClickListener parentListener;
    final AlertDialogView dialog;

    WifiDialogDismissListener(WifiConfigurationClickListener parentListener, AlertDialogView dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
