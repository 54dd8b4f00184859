/*
 * Posted to the UI thread when an XOpen result reports an error during the upgrade wait; shows the
 * not-available resource as HTML in the note view.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.text.Html;

import com.weldatro.myhomeplay.R;

class ReleaseNoteNotAvailableRunnable implements Runnable {

    final FirmwareDownloadCompleteFragment fragment;

    ReleaseNoteNotAvailableRunnable(FirmwareDownloadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.releaseNoteView.setText(Html.fromHtml(this.fragment.getActivity().getResources()
                .getString(R.string.release_note_not_available)));
    }
}
