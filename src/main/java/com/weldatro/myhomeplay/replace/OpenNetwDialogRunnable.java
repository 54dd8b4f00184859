/*
 * Posted to the UI thread by ReplaceOpenNetwFragment once the close-network reply arrives. It
 * builds an AlertDialogView with a title, a message and one centre button, and stores it in the
 * fragment's openNetwDialog so that the button's listener can dismiss it.
 */
package com.weldatro.myhomeplay.replace;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class OpenNetwDialogRunnable implements Runnable {
    
    /**
     * Package-private so OpenNetwDialogClickListener can reach the fragment through this runnable.
     */
    final ReplaceOpenNetwFragment fragment;
    
    OpenNetwDialogRunnable(ReplaceOpenNetwFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.openNetwDialog = new AlertDialogView(this.fragment.getActivity());
        this.fragment.openNetwDialog.showTitle(this.fragment.getResources().getString(R.string.add_battery_products));
        this.fragment.openNetwDialog.showMessage(this.fragment.getResources().getString(R.string.repush_netw_button));
        this.fragment.openNetwDialog.showCenterButton(this.fragment.getResources().getString(R.string.ok));
        // The listener is given this runnable so it can reach the fragment and dismiss openNetwDialog.
        this.fragment.openNetwDialog.findViewById(R.id.btn_center).setOnClickListener(new OpenNetwDialogClickListener(this));
        this.fragment.openNetwDialog.show();
    }
}
