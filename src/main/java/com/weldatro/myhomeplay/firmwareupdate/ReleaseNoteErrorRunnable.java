/*
 * Posted to the UI thread when the release note request fails; replaces the note view's text with
 * the not-available resource rendered as HTML.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.text.Html;

import com.weldatro.myhomeplay.R;

class ReleaseNoteErrorRunnable implements Runnable {

    final FirmwareDownloadCompleteFragment fragment;

    ReleaseNoteErrorRunnable(FirmwareDownloadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.releaseNoteView.setText(Html.fromHtml(this.fragment.getActivity().getResources()
                .getString(R.string.release_note_not_available)));
    }
}
