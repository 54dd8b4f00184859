/*
 * Click handler that shows a confirmation dialog before Wi-Fi configuration. The dialog has a
 * title, a message, a No button and an OK button, and no showInOutWarning check runs before it
 * appears.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class WifiConfigurationClickListener implements View.OnClickListener {

    final GatewaySetupFragment fragment;

    WifiConfigurationClickListener(GatewaySetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final AlertDialogView dialog = new AlertDialogView(fragment.getActivity());
        dialog.showTitle(fragment.getResources().getString(R.string.wifi_configuration));
        dialog.showMessage(fragment.getResources().getString(R.string.wifi_configuration_msg));
        dialog.showCancelButton(fragment.getResources().getString(R.string.no));
        dialog.showOkButton(fragment.getResources().getString(R.string.ok));

        // Both listeners receive this object and the dialog; the confirm side uses it to reach the
        // fragment's activity.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new WifiDialogDismissListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new WifiDialogConfirmListener(this, dialog));

        dialog.show();
    }

}
