/*
 * Handed to the contract screen on an expired contract; any result logs the user out without
 * resetting remember-me.
 */
package com.weldatro.myhomeplay.controllers;

class ContractExpiredCallback implements ResultCallback<Void> {
    final LoginController controller;

    ContractExpiredCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Void result) {
        //logout the user
        controller.logout(false);
    }
}
