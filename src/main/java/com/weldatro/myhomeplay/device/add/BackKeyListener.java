/*
 * Back-key handler for AddOpenNetworkFragment that clears the whole fragment back stack and closes
 * the network when Back is pressed.
 */
package com.weldatro.myhomeplay.device.add;

import android.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import ixralin.btcommlib.log.Logger;

class BackKeyListener implements View.OnKeyListener {
    final AddOpenNetworkFragment fragment ;
    BackKeyListener(AddOpenNetworkFragment f){
        fragment= f;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.info("MhpAddOpenNetwFragment", "keyCode: " + keyCode);
        // Only the press-down event acts, so one Back press does not run this twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.info("MhpAddOpenNetwFragment", "onKey Back listener is working!!!");
            fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (fragment.closeManager != null) {
                fragment.closeManager.closeNetwork();
            }
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
