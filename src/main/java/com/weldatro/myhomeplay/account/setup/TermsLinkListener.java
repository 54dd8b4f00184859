/*
 * Click handler that starts an ACTION_VIEW intent for the stored URL from the fragment, so the
 * system chooses the app that shows the page.
 */
package com.weldatro.myhomeplay.account.setup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TermsLinkListener implements View.OnClickListener {

    final ContractFragment fragment;
    final String url;

    TermsLinkListener(final ContractFragment fragment, final String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(final View v) {
        // A null URL makes the click do nothing.
        if (this.url != null) {
            this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
        }
    }

}
