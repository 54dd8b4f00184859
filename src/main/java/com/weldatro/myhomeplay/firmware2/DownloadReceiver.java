/*
 * Turns download-progress broadcasts from a local broadcast into homepage state and UI. Each
 * broadcast carries a "percent" string and a "recevery_corrupted" flag. The first non-empty
 * percent marks the plant as downloading, which starts the homepage's setup flow once. The banner
 * update is then posted to the UI thread as a DownloadProgressTask.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixralin.btcommlib.log.Logger;

class DownloadReceiver extends BroadcastReceiver {
    final HomepageFragment homepage;

    DownloadReceiver(final HomepageFragment homepage) {
        this.homepage = homepage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String percent = intent.getStringExtra("percent");
        // Only a non-empty percent marks the start of a download, so empty-percent broadcasts
        // before that do not flip the plant into downloading state.
        if(!percent.equals("") &&
                homepage.plant.isDownloadingFirmware() == false) {
            // Update  started
            homepage.plant.setDownloadingFirmware(true);
        }
        // The firmwareUpdating flag guards this block, so the setup flow is started only once
        // however many progress broadcasts arrive.
        if(homepage.plant.isDownloadingFirmware() &&
                !homepage.firmwareUpdating) {
            homepage.firmwareUpdater.setListener(homepage);
            homepage.firmwareUpdater.start();
            homepage.firmwareUpdating = true;
        }
        boolean corrupted = intent.getBooleanExtra("recevery_corrupted", false);
        Logger.debug("MhpHomepageFragment", "Downloading... " + percent);

        // Without an attached activity there is no UI thread to post to, so the banner update is
        // dropped.
        if(homepage.getActivity() != null)
            homepage.getActivity().runOnUiThread(new DownloadProgressTask(this, corrupted, percent));
    }

}
