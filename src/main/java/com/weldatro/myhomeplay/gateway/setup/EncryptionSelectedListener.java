/*
 * Maps the spinner position chosen in HiddenNetworkFragment to a SecurityType and stores it in the
 * fragment's encryption field, which ConnectClickListener and PasswordTextWatcher later read.
 * Every selection clears the key field. The key views are shown for every choice except Open.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.view.View;
import android.widget.AdapterView;

import ixralin.btcommlib.log.Logger;

class EncryptionSelectedListener implements AdapterView.OnItemSelectedListener {

    final HiddenNetworkFragment parent;

    EncryptionSelectedListener(final HiddenNetworkFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("MhpSoftapMethodHiddenNetwFragment", "onItemSelected");
        this.parent.keyContainer.setVisibility(View.VISIBLE);
        this.parent.keyLabel.setVisibility(View.VISIBLE);
        this.parent.errorView.setVisibility(View.VISIBLE);

        // Positions index Encryption.getDisplayNames(): 0 is the prompt, 1 Open, 2-3 WEP, 4 WPA
        // and 5-8 the WPA2 variants. The order of tests matters: WEP comes first, then any label
        // containing WPA2 (positions 5 to 8), then the prompt, then Open. Only position 4, plain
        // WPA, falls through to the last branch.
        if (Encryption.getDisplayNames().get(position).contains("WEP")) {
            this.parent.encryption = SecurityType.WEP;
            this.parent.keyField.setText("");
        } else if (Encryption.getDisplayNames().get(position).contains("WPA2")) {
            this.parent.encryption = SecurityType.WPA2;
            this.parent.keyField.setText("");
        } else if (position == 0) {
            // no encryption selected --> ask to perform selection
            this.parent.encryption = SecurityType.NoEncryption;
            this.parent.keyField.setText("");
        } else if (Encryption.getDisplayNames().get(position).contains("Open")) {
            this.parent.keyField.setText("");
            this.parent.encryption = SecurityType.OPEN;
            this.parent.keyContainer.setVisibility(View.GONE);
            this.parent.keyLabel.setVisibility(View.GONE);
            this.parent.errorView.setVisibility(View.GONE);
        } else {
            this.parent.encryption = SecurityType.WPA;
            this.parent.keyField.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.debug("MhpSoftapMethodHiddenNetwFragment", "onNothingSelected");
    }
}
