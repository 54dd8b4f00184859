/*
 * Key listener that ReplaceOpenNetwFragment sets on its root view in each onResume; it logs every
 * key code. It returns false, so the event also passes on to later handlers.
 */
package com.weldatro.myhomeplay.replace;

import android.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.weldatro.myhomeplay.controller.network.CloseNetwController;

import ixralin.btcommlib.log.Logger;

class OpenNetwKeyListener implements View.OnKeyListener{
    
    private final ReplaceOpenNetwFragment fragment;

    
    OpenNetwKeyListener(ReplaceOpenNetwFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.info("MhpReplaceOpenNetwFragment", "keyCode: " + keyCode);
        // Back (on key down) clears the whole back stack and asks for the network to be closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.info("MhpReplaceOpenNetwFragment", "onKey Back listener is working!!!");
            // A fresh closer replaces any existing one, and no listener is added to it here, so
            // its reply is not routed to the fragment's state machine.
            this.fragment.networkCloser = new CloseNetwController();
            this.fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (this.fragment.networkCloser != null) {
                this.fragment.networkCloser.closeNetwork();
            }
                        
        }
        // False leaves the key unconsumed, for Back as for any other key.
        return false;
    }

}
