/*
 * Relays a successful acceptAgreement to the contract fragment's resultCallback, passing null;
 * that callback must be set beforehand.
 */
package com.weldatro.myhomeplay.account.setup;

import com.weldatro.myhomeplay.controllers.ResultCallback;

class ContractSavedCallback implements ResultCallback<Void> {

    final ContractAcceptListener listener;

    ContractSavedCallback(final ContractAcceptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(final Void result) {
        this.listener.fragment.resultCallback.onResult(null);
    }

}
