/*
 * Applies one download-progress update to the homepage's firmware banner and is meant to run on
 * the UI thread. A corrupted download shows the failure text and error background and blanks the
 * percentage; otherwise the percentage is shown with a "%" suffix on the normal background.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;

import com.weldatro.myhomeplay.R;

class DownloadProgressTask implements Runnable {
    final DownloadReceiver receiver;
    final boolean corrupted;
    final String percent;

    DownloadProgressTask(DownloadReceiver receiver, boolean corrupted, String percent) {
        this.receiver = receiver;
        this.corrupted = corrupted;
        this.percent = percent;
    }

    @Override
    public void run() {
        // The corrupted flag wins over any percent value, so a failure stays visible even if a
        // percentage came with it.
        if (corrupted) {
            receiver.homepage.descriptionLayout.setVisibility(View.VISIBLE);
            receiver.homepage.descriptionText.setText(receiver.homepage.getActivity().getResources()
                    .getString(R.string.installation_fail));
            receiver.homepage.backgroundImage.setImageResource(R.drawable.up_download_err);
            receiver.homepage.totalText.setText("");
        } else {
            // An empty percent still writes "%" here, while the description layout is hidden
            // below; for example "42" shows "42%" with the layout visible, and "" shows "%" with
            // the layout gone.
            receiver.homepage.totalText.setText(percent+"%");
            receiver.homepage.backgroundImage.setImageResource(R.drawable.up_download_bg);
            if (!percent.equals("")) {
                receiver.homepage.descriptionLayout.setVisibility(View.VISIBLE);
            } else {
                receiver.homepage.descriptionLayout.setVisibility(View.GONE);
            }
        }
    }
}
