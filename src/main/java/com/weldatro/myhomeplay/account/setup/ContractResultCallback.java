/*
 * Receives the contract revision loaded by ContractFragment's controller. It stores the revision
 * on the user or on PrivacySettings according to the mode, then enables the links and buttons, so
 * submission becomes possible only after this runs.
 */
package com.weldatro.myhomeplay.account.setup;

import com.weldatro.myhomeplay.controllers.ResultCallback;

class ContractResultCallback implements ResultCallback<Integer> {

    final ContractFragment fragment;

    ContractResultCallback(final ContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Integer result) {
        this.fragment.setupTermsLinks();
        if (this.fragment.newAccount) {
            this.fragment.currentUser.setContractRev(result);
        } else {
            this.fragment.contractInfo.setContractRev(result);
        }
        this.fragment.setupButtons();
    }

}
