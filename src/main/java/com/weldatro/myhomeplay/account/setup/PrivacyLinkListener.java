package com.weldatro.myhomeplay.account.setup;

/**
 * Opens the privacy page's URL, as TermsLinkListener opens the terms page's.
 */
class PrivacyLinkListener extends TermsLinkListener {

    PrivacyLinkListener(final ContractFragment fragment, final String url) {
        super(fragment, url);
    }

}
