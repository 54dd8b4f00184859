/*
 * Forwards discovery outcomes to GatewaySetupController: a found gateway advances setup through
 * proceed, and a timeout shows the retry and cancel screen.
 */
package com.weldatro.myhomeplay.controller;

import com.weldatro.myhomeplay.datetime.DiscoveryListener;

class GatewaySetupListener implements DiscoveryListener{
    final GatewaySetupController controller;

    GatewaySetupListener(GatewaySetupController controller){
        this.controller = controller;
    }

    @Override
    public void onDiscovered() {
        controller.proceed();
    }

    @Override
    public void onTimeout() {
        controller.showProgressFragment();
    }
}
