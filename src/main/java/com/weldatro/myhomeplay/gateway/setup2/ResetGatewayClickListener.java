/*
 * Click handler for the gateway reset. Unless showInOutWarning(true) returns true, it builds and
 * shows an AlertDialogView with a title, a message, a No button and an OK button. The left button
 * leads to ResetGatewayDismissListener and the right one to ResetGatewayConfirmListener.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ResetGatewayClickListener implements View.OnClickListener {
    final GatewaySetupFragment fragment;

    ResetGatewayClickListener(GatewaySetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A true result means no dialog is created, and the click does nothing further here.
        if (!fragment.showInOutWarning(true)) {
            final AlertDialogView dialog = new AlertDialogView(fragment.getActivity());
            dialog.showTitle(fragment.getResources().getString(R.string.reset_gtw));
            dialog.showMessage(fragment.getResources().getString(R.string.reset_gtw_alert_message));
            dialog.showCancelButton(fragment.getResources().getString(R.string.no));
            dialog.showOkButton(fragment.getResources().getString(R.string.ok));

            dialog.findViewById(R.id.btn_left).setOnClickListener(new ResetGatewayDismissListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new ResetGatewayConfirmListener(this, dialog));

            dialog.show();
        }
    }
}
