/*
 * Handles scan result broadcasts for WifiScanFragment. It hides the progress bar, rebuilds the
 * fragment's networks list from WifiManager.getScanResults(), and sets that list on the fragment's
 * adapter and list view. NetworkClickListener later reads each item's label (the SSID) and
 * description (the capabilities).
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ListItem;

import java.util.ArrayList;
import java.util.List;

import ixralin.btcommlib.log.Logger;

class WifiScanReceiver extends BroadcastReceiver {

    final WifiScanFragment parent;
    final WifiManager wifiManager;

    WifiScanReceiver(final WifiScanFragment parent, final WifiManager wifiManager) {
        this.parent = parent;
        this.wifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context c, Intent intent) {

        this.parent.progressBar.setVisibility(View.GONE);

        List<ScanResult> results = this.wifiManager.getScanResults();
        ArrayList<String> insertedIds = new ArrayList<String>();

        // A new list replaces the old one on every broadcast. If getScanResults() returns null,
        // the list stays empty and the adapter is left as it was.
        this.parent.networks = new ArrayList<ListItem>();
        if (results != null) {
            for (ScanResult result : results) {
                // Entries are unique by SSID plus capabilities text, so one SSID with two
                // different capabilities strings is listed twice.
                if (!insertedIds.contains(result.SSID + result.capabilities)) {// prevent duplicates

                    Logger.debug("MhpSoftapMethod_page3Fragment", "SSID " + result.SSID + " level " + result.level);
                    Logger.debug("MhpSoftapMethod_page3Fragment", "Capability: " + result.capabilities);

                    insertedIds.add(result.SSID + result.capabilities);
                    ListItem item = new ListItem();
                    item.setLabel(result.SSID);
                    item.setDescription(result.capabilities);
                    // Level is in dBm: below -90 gets the weakest icon, -90 up to just under -60
                    // the middle one, and -60 or more the strongest. For example, -75 maps to
                    // wifi_intens_3.
                    if (result.level < -90) {
                        item.setIndex(R.drawable.wifi_intens_2);
                    } else if (-90 <= result.level && result.level < -60) {
                        item.setIndex(R.drawable.wifi_intens_3);
                    } else {
                        item.setIndex(R.drawable.wifi_intens_4); // high signal
                    }

                    this.parent.networks.add(item);
                }
            }
            // populate WiFi list
            this.parent.adapter.setItems(this.parent.networks);
            this.parent.listView.setAdapter(this.parent.adapter);
        }
    }
}
