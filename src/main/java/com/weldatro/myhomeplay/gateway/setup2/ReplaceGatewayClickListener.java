/*
 * Click handler that asks for confirmation before a gateway replacement. It builds an
 * AlertDialogView with a title, a message, a No button on the left and an OK button on the right,
 * then shows it. Unlike the reset click, it runs no showInOutWarning check first.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ReplaceGatewayClickListener implements View.OnClickListener {
    final GatewaySetupFragment fragment;

    ReplaceGatewayClickListener(GatewaySetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final AlertDialogView dialog = new AlertDialogView(fragment.getActivity());
        dialog.showTitle(fragment.getResources().getString(R.string.replay_gtw));
        dialog.showMessage(fragment.getResources().getString(R.string.replace_gtw_alert_message));
        dialog.showCancelButton(fragment.getResources().getString(R.string.no));
        dialog.showOkButton(fragment.getResources().getString(R.string.ok));

        // Each button listener receives this object and the dialog, which lets it reach the
        // fragment and close this same dialog.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ReplaceGatewayDismissListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new ReplaceGatewayConfirmListener(this, dialog));

        dialog.show();
    }
}
