/*
 * Button handler for the battery bind page: a click asks the fragment's bind controller to start
 * binding, or logs an error when the fragment has no controller.
 */
package com.weldatro.myhomeplay.product.create;

import android.view.View;

import ixralin.btcommlib.log.Logger;

class BattBindClickListener implements View.OnClickListener {

    final BatteryBindFragment fragment;

    BattBindClickListener(BatteryBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The controller stays null when the activity intent carried no device, because the
        // fragment only builds one in that case.
        if (fragment.controller != null) {
            fragment.controller.bind();
        } else {
            Logger.error("MhpBattBindFragment", "No controller find");
        }

    }
}
