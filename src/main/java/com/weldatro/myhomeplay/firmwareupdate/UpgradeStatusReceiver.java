/*
 * Receives upgrade-status broadcasts and reads the "current_step" and "total_step" string extras.
 * It logs them and posts an UpgradeStepUpdater to the fragment's UI thread to set the step views.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import ixralin.btcommlib.log.Logger;

class UpgradeStatusReceiver extends BroadcastReceiver {
    final FwUpgradeFragment fragment;

    UpgradeStatusReceiver(FwUpgradeFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String step = intent.getStringExtra("current_step");
        String total =  intent.getStringExtra("total_step");

        Logger.debug("MhpFWUpgradingFragmet", "Upgrading step " + step + " of " + total);
        fragment.getActivity().runOnUiThread(new UpgradeStepUpdater(this, step, total));
    }
}
