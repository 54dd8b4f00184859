/*
 * Screen where the user types the SSID, security type and key of a network by hand. onCreateView
 * stores the views in package-private fields and attaches helper listeners that share them.
 * EncryptionSelectedListener writes encryption, PasswordTextWatcher checks WEP keys as they are
 * typed, and HideKeyboardOnTouchListener closes the keyboard when the spinner is touched.
 * ConnectClickListener validates everything and opens CommissioningFragment. As a ChannelListener,
 * the fragment also receives device responses and starts GatewaySetupController on a non-error
 * one.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.GatewaySetupController;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

/**
 * Fragment for entering the SSID, encryption type and key of a hidden WiFi network.
 */
public class HiddenNetworkFragment extends BaseErrorFragment implements ChannelListener {

    /**
     * SSID of the WiFi access point
     */
    EditText ssidField = null;

    /**
     * WiFi password
     */
    EditText keyField = null;

    /**
     * Error log
     */
    TextView errorView = null;
    private Spinner encryptionSpinner = null;
    /**
     * Spinner adapter over Encryption.getDisplayNames(); ConnectClickListener greys it to prompt
     * for a choice.
     */
    StringSpinnerAdapter adapter = null;
    /**
     * Starts as WPA and is replaced by EncryptionSelectedListener on each spinner selection;
     * NoEncryption marks the prompt entry.
     */
    SecurityType encryption = SecurityType.WPA;
    /**
     * Holds only the key field; ConnectClickListener passes it to ViewErrorUtils.validateFields
     * for open networks.
     */
    View[] keyViews = null;
    LinearLayout keyContainer = null;
    TextView keyLabel = null;

    private void bindViews(View parent) {
        this.keyViews = new View[] {parent.findViewById(R.id.et_key)};

        this.errorView = (TextView) parent.findViewById(R.id.error_log);
    }

    // WEP keys: 5 or 13 characters, or 10 or 26 hex digits
    private boolean isKeyFormatValid(final String keyValue) {
        // For example, "abcde" (5 characters of any kind) passes and "0123456789" passes as 10 hex
        // digits. "012345678g" fails because a 10-character key must be all hex.
        return ((keyValue.length() == 5) || (keyValue.length() == 13)
                || ((keyValue.length() == 10 || keyValue.length() == 26) && keyValue.matches("[0-9a-fA-F]+")));
    }

    @Override
    public void onDeviceReceived(ChannelResult response) {
        // Only responses not taken by handleDeviceError reach the isError branch. If isError() is false,
        // the gateway setup controller starts; otherwise the response is logged.
        if (!this.handleDeviceError(response)) {
            if (!response.isError()) {
                Logger.debug("MhpSoftapMethodHiddenNetwFragment", "No errro, move to New Fragment");
                GatewaySetupController.bindActivity((BaseActivity) getActivity()).start();
            } else {
                Logger.error("MhpSoftapMethodHiddenNetwFragment", response.toString());
            }
        }
    }

    @Override
    public void onFrame(OpenMode openMode, Object o) {
        // Ignore

    }

    /**
     * Null is rejected before the length checks, so callers may pass an unchecked value. The empty
     * string fails because its length 0 matches no allowed length.
     */
    public boolean isValidKey(String keyValue) {
        if (null == keyValue) {
            return false;
        }

        // test password length and format
        return this.isKeyFormatValid(keyValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_wifi_key,
                container, false);

        // Bind views
        this.bindViews(rootView);

        this.ssidField = (EditText) rootView.findViewById(R.id.et_ssid);
        this.keyField = (EditText) rootView.findViewById(R.id.et_key);
        this.keyContainer = (LinearLayout) rootView.findViewById(R.id.container_key);
        this.keyLabel = (TextView) rootView.findViewById(R.id.key_label);

        this.errorView = (TextView) rootView.findViewById(R.id.error_log);
        // Set action bar title
        TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        title.setText(this.getResources().getString(R.string.hidden_network_title));

        // The watcher reads keyField and encryption on every edit, so keyField must already be
        // bound when it is attached.
        this.keyField.addTextChangedListener(new PasswordTextWatcher(this));

        // populate WiFi protocol type in spinner
        this.encryptionSpinner = (Spinner) rootView.findViewById(R.id.spinner_netw);
        this.adapter = new StringSpinnerAdapter(this.getActivity(), R.layout.string_item, Encryption.getDisplayNames());
        this.encryptionSpinner.setAdapter(this.adapter);
        this.encryptionSpinner.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        this.encryptionSpinner.setOnItemSelectedListener(new EncryptionSelectedListener(this));

        // Validate input and move to next screen
        View connect = rootView.findViewById(R.id.btn_ok);
        connect.setOnClickListener(new ConnectClickListener(this));

        return rootView;
    }
}
