/*
 * Finishes homepage setup on the UI thread. It builds the pagers, puts the plant's name in the
 * action bar title, and hides the connecting view. The fragment must be attached, since the
 * activity's action bar custom view is read.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import ixralin.btcommlib.log.Logger;

class SetupCompletedRunnable implements Runnable {
    final HomepageFragment fragment;

    SetupCompletedRunnable(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        this.fragment.initPagers();
        TextView tv = (TextView) this.fragment.getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        tv.setText(this.fragment.plant.get_name());

        this.fragment.connectingView.setVisibility(View.GONE);
        Logger.debug("MhpHomepageFragment", "Entering Setup Completed");
    }
}
