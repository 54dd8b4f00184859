/*
 * Opens a key dialog when a network in WifiScanFragment's list is tapped. It stores the tapped
 * SSID in selectedSsid and a SecurityType, derived from the scan capabilities text, in
 * selectedEncryption. It then shapes the dialog for that type before showing it. Cancel gets a
 * DismissDialogListener and OK gets a ConnectNetworkListener together with the tapped position.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class NetworkClickListener implements AdapterView.OnItemClickListener {

    final WifiScanFragment parent;

    NetworkClickListener(final WifiScanFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Show password popup
        this.parent.selectedSsid = this.parent.networks.get(position).getLabel();

        AlertDialogView alertDialog = new AlertDialogView(this.parent.getActivity());
        alertDialog.showTitle(this.parent.getResources().getString(R.string.wifi_key));
        alertDialog.showMessage(this.parent.getResources().getString(R.string.enter_wifi_key));
        alertDialog.getKeyEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alertDialog.showKeyInput("");

        // Capabilities are tested in order: WEP first, then any text containing WPA. That test
        // also matches WPA2 entries, so they are all stored as WPA. Anything else is treated as an
        // open network.
        if (this.parent.networks.get(position).getDescription().contains("WEP")) {
            this.parent.selectedEncryption = SecurityType.WEP;
            // show the error line for key validation messages
            alertDialog.getErrorLogView().setVisibility(View.VISIBLE);
            // apply WEP specific validation rules
            alertDialog.getKeyEditText().addTextChangedListener(new NetworkKeyTextWatcher(this, alertDialog));
        } else if (this.parent.networks.get(position).getDescription().contains("WPA")) {
            this.parent.selectedEncryption = SecurityType.WPA;
            alertDialog.getErrorLogView().setVisibility(View.GONE);
        } else if (!this.parent.networks.get(position).getDescription().contains("WEP")
                && !this.parent.networks.get(position).getDescription().contains("WPA")) {
            this.parent.selectedEncryption = SecurityType.OPEN;
            alertDialog.getErrorLogView().setVisibility(View.GONE);
            // Open networks need no key, so the key field is hidden and the message text is
            // replaced.
            alertDialog.getKeyEditText().setVisibility(View.GONE);
            alertDialog.showMessage(this.parent.getResources().getString(R.string.battery_step_ok_msg));
        }

        alertDialog.showCancelButton(this.parent.getResources().getString(R.string.cancel));
        alertDialog.showOkButton(this.parent.getResources().getString(R.string.ok));
        alertDialog.getLeftButton().setOnClickListener(new DismissDialogListener(this, alertDialog));
        alertDialog.getRightButton().setOnClickListener(new ConnectNetworkListener(this, alertDialog, position));
        alertDialog.show();
    }
}
