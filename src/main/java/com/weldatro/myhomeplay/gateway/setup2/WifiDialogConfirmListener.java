/*
 * OK handler of the Wi-Fi configuration dialog. It closes the dialog and starts
 * MhpSetupGatewayActivity, passing on the current_plant parcelable from the host activity's intent
 * together with the wifi_commissioning flag.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.activity.MhpSetupGatewayActivity;

class WifiDialogConfirmListener implements View.OnClickListener {
    final WifiConfigurationClickListener parentListener;
    final AlertDialogView dialog;

    WifiDialogConfirmListener(WifiConfigurationClickListener parentListener, AlertDialogView dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // One activity both builds and starts the intent. If the host intent has no current_plant
        // extra, the new intent carries a null value under that key.
        Intent startGatewayProcedureIntent = new Intent(parentListener.fragment.getActivity(), MhpSetupGatewayActivity.class);
        // extra param for gateway setup procedure

        startGatewayProcedureIntent.putExtra("current_plant",
                (Parcelable) parentListener.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));

        // This is set to true only on this path; the intent is otherwise built the same way.
        startGatewayProcedureIntent.putExtra("wifi_commissioning", true);
        // start the startGatewayProcedureIntent
        parentListener.fragment.getActivity().startActivity(startGatewayProcedureIntent);
    }
}
