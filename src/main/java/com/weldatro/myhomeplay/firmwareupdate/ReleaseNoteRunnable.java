/*
 * Posted to the UI thread after a release note loads; renders the loader's note as HTML in the
 * note view.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.text.Html;

import com.weldatro.myhomeplay.R;

class ReleaseNoteRunnable implements Runnable {

    final FirmwareDownloadCompleteFragment fragment;

    ReleaseNoteRunnable(FirmwareDownloadCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Falls back to the not-available text when the loader reference is null.
        if (this.fragment.releaseNoteLoader != null) {
            this.fragment.releaseNoteView .setText(Html.fromHtml(this.fragment.releaseNoteLoader .getReleaseNote()));
        } else {
            this.fragment.releaseNoteView.setText(Html.fromHtml(this.fragment.getActivity().getResources()
                    .getString(R.string.release_note_not_available)));
        }

    }
}
