/*
 * Validates HiddenNetworkFragment's form when its connect button is pressed. If every check
 * passes, it opens CommissioningFragment with the entered SSID, key and security type. It works
 * directly on the fragment's package-private fields and reads the encryption value that
 * EncryptionSelectedListener set earlier. Each failed check marks a field or writes errorView,
 * then returns before any screen change.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import ixralin.btcommlib.log.Logger;

class ConnectClickListener implements View.OnClickListener {

    final HiddenNetworkFragment parent;

    ConnectClickListener(final HiddenNetworkFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {

        // Undoes the greying that the NoEncryption branch may have set on an earlier press.
        this.parent.adapter.setGreyed(false);
        this.parent.adapter.notifyDataSetChanged();

        // The SSID must be non-empty and contain neither '<' nor '>', so "Home<1>" is rejected.
        if (this.parent.ssidField.getText().toString().isEmpty() || this.parent.ssidField.getText().toString().contains("<")
                || this.parent.ssidField.getText().toString().contains(">")) {
            ViewErrorUtils.markError(this.parent.ssidField);
            this.parent.errorView.setText(this.parent.getResources().getString(R.string.invalid_chars));
        } else {
            ViewErrorUtils.clearError(this.parent.ssidField);
            this.parent.errorView.setText("");

            if (!this.parent.encryption.equals(SecurityType.OPEN)) {
                if (this.parent.encryption.equals(SecurityType.WEP)) {
                    // WEP keys must pass isValidKey. This branch writes no message itself and only
                    // logs the text already in errorView.
                    if (!this.parent.isValidKey(this.parent.keyField.getText().toString())) {
                        Logger.debug("MhpSoftapMethodHiddenNetwFragment", this.parent.errorView.getText().toString());
                        return;
                    }
                } else if (this.parent.encryption.equals(SecurityType.NoEncryption)) {
                    this.parent.errorView.setText(this.parent.getResources().getString(R.string.select_encryption));
                    this.parent.adapter.setGreyed(true);
                    this.parent.adapter.notifyDataSetChanged();
                    return;
                } else if ((this.parent.encryption.equals(SecurityType.WPA) || this.parent.encryption.equals(SecurityType.WPA2))
                        && this.parent.keyField.getText().toString().isEmpty()) {
                    // WPA and WPA2 keys only need to be non-empty; their length and characters are
                    // not checked here.
                    ViewErrorUtils.markError(this.parent.keyField);
                    this.parent.errorView.setText(this.parent.getResources().getString(R.string.empty_pwd));
                    return;
                }
            } else if (!ViewErrorUtils.validateFields(this.parent.keyViews, this.parent.errorView,
                    this.parent.getResources().getString(R.string.invalid_chars))) {
                // This branch is reached only for OPEN, where ViewErrorUtils.validateFields checks
                // the key views instead, and a false result stops here.
                return;
            }

            // pass ssid, key and type to the next screen

            Fragment nextFragment = new CommissioningFragment();
            Bundle bundle = new Bundle();
            // KEY, SSID and TYPE are the argument keys handed to CommissioningFragment, and TYPE
            // holds the SecurityType as a Serializable.
            bundle.putString("KEY", this.parent.keyField.getText().toString());
            bundle.putString("SSID", this.parent.ssidField.getText().toString());
            bundle.putSerializable("TYPE", this.parent.encryption);
            nextFragment.setArguments(bundle);

            // move to next screen
            this.parent.getActivity().getFragmentManager().beginTransaction().replace(R.id.main_fragment, nextFragment)
                    .addToBackStack(null).commit();
        }
    }
}
