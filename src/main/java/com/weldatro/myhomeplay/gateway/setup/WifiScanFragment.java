package com.weldatro.myhomeplay.gateway.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.GatewaySetupController;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.ListItem;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

/**
 * Screen to select WiFi device (phone) will connect to
 * 
 */
public class WifiScanFragment extends BaseErrorFragment implements ChannelListener {

    /**
     * SSID
     */
    String selectedSsid = "";
    /**
     * WiFi password
     */
    String pendingKey = "";
    /**
     * WiFi protocol type
     */
    SecurityType selectedEncryption = SecurityType.WPA;
    /**
     * Null until the first scan broadcast. WifiScanReceiver replaces it with a fresh list each
     * time, and NetworkClickListener indexes it by clicked position.
     */
    ArrayList<ListItem> networks;
    WifiNetworkAdapter adapter = null;
    ListView listView = null;
    ProgressBar progressBar = null;
    private BroadcastReceiver scanReceiver = null;
    private boolean scanReceiverRegistered = false;

    // WEP keys: 5 or 13 characters, or 10 or 26 hex digits
    private boolean isKeyFormatValid(final String keyValue) {
        // Same rules as in HiddenNetworkFragment. "12345" passes on length alone, while a
        // 26-character key must be all hex digits.
        return ((keyValue.length() == 5) || (keyValue.length() == 13)
                || ((keyValue.length() == 10 || keyValue.length() == 26) && keyValue.matches("[0-9a-fA-F]+")));
    }

    @Override
    public void onDeviceReceived(ChannelResult response) {
        // Only responses not taken by handleDeviceError reach the isError branch. If isError() is false,
        // the gateway setup controller starts; otherwise the response is logged.
        if (!this.handleDeviceError(response)) {
            if (!response.isError()) {
                Logger.debug("MhpSoftapMethod_page3Fragment", "No error, move to New Fragment");
                GatewaySetupController.bindActivity((BaseActivity) getActivity()).start();
            } else {
                Logger.error("MhpSoftapMethod_page3Fragment", response.toString());
            }
        }
    }

    @Override
    public void onFrame(OpenMode openMode, Object o) {
        // ignore
    }

    /**
     * Null gives false. The WEP rules apply whatever the selected type, and callers use the result
     * only for WEP.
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
        View rootView = inflater.inflate(R.layout.page_accesspoint_method_3,
                container, false);

        // Set action bar title
        TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        title.setText(this.getResources().getString(R.string.setup_the_gateway));

        // Enable WiFi
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // Scan results need WiFi on, so it is switched on when off.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // Progress bar, hidden once scan results arrive
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_wifi);

        // Scan for WiFi networks in range
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.scanReceiver = new WifiScanReceiver(this, wifiManager);
        // Registered before startScan so the first results broadcast is not missed. It is
        // unregistered in onPause and registered again in onResume.
        getActivity().registerReceiver(this.scanReceiver, intentFilter);
        this.scanReceiverRegistered = true;
        wifiManager.startScan();

        // populate WiFi networks in list
        this.adapter = new WifiNetworkAdapter(getActivity(), R.layout.wifi_list_item, this.networks);
        this.listView = (ListView) rootView.findViewById(R.id.lv_seleted_wifi);
        this.listView.setOnItemClickListener(new NetworkClickListener(this));

        // Create link to add hidden WiFi
        TextView hidden = (TextView) rootView.findViewById(R.id.hidden);
        SpannableString txt = new SpannableString(hidden.getText());
        // The underline covers the whole link text.
        txt.setSpan(new UnderlineSpan(), 0, txt.length(), 0);
        hidden.setText(txt);
        rootView.findViewById(R.id.hidden).setOnClickListener(new ShowNetworkListListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.scanReceiver != null && !this.scanReceiverRegistered) {
            getActivity().registerReceiver(this.scanReceiver,
                    new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            this.scanReceiverRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.scanReceiverRegistered = false;
        // Exceptions from unregistering are ignored, so onPause always completes.
        try {
            if (this.scanReceiver != null) {
                getActivity().unregisterReceiver(this.scanReceiver);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
