/*
 * Checks the key typed into the WiFi key dialog after every edit and shows or clears an error in
 * that dialog. NetworkClickListener attaches it only for WEP networks. It reaches WifiScanFragment
 * through parent.parent for isValidKey, selectedEncryption and resources.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.text.Editable;
import android.text.TextWatcher;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class NetworkKeyTextWatcher implements TextWatcher {

    final NetworkClickListener parent;
    final AlertDialogView dialog;

    NetworkKeyTextWatcher(final NetworkClickListener parent, final AlertDialogView dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final boolean valid = this.parent.parent.isValidKey(this.dialog.getKeyEditText().getText().toString());
        // The error shows only while the encryption is WEP and the key fails isValidKey. For
        // example, a 10-character key containing a 'z' stays marked until it becomes 10 hex
        // digits.
        if (!this.parent.parent.selectedEncryption.equals(SecurityType.WEP) || valid) {
            this.dialog.getErrorLogView().setText("");
            ViewErrorUtils.clearError(this.dialog.getKeyEditText());
        } else {
            this.dialog.getErrorLogView().setText(this.parent.parent.getResources().getString(R.string.error_msg_new_pwd));
            ViewErrorUtils.markError(this.dialog.getKeyEditText());
        }

    }
}
