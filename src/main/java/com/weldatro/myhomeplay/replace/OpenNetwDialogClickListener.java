/*
 * Handles the single button of the dialog built by OpenNetwDialogRunnable. It opens
 * ReplaceDiscoveryFragment with the same TYPE and current_product arguments that
 * OpenNetwClickListener uses, then dismisses the dialog.
 */
package com.weldatro.myhomeplay.replace;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.weldatro.myhomeplay.R;

import ixralin.btcommlib.log.Logger;

class OpenNetwDialogClickListener implements View.OnClickListener {
    
    private final OpenNetwDialogRunnable parent;
    
    OpenNetwDialogClickListener(OpenNetwDialogRunnable parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v) {
        Logger.debug("MhpReplaceOpenNetwFragment", "Replace Battery already in zigbee netw");
        Fragment dialog = new ReplaceDiscoveryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TYPE", this.parent.fragment.discoveryType);
        bundle.putString("current_product", this.parent.fragment.productName);
        dialog.setArguments(bundle);
        this.parent.fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, dialog).addToBackStack(null)
                .commit();
        // openNetwDialog is the instance the runnable stored on the fragment before it set this
        // listener.
        this.parent.fragment.openNetwDialog.dismiss();
    }
}
