/*
 * Launches the installation recap with the fragment's plant as the "current_plant" extra when
 * showInOutWarning(true) returns false; otherwise the click does nothing.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpMyInstallationRecapActivity;

class RecapClickListener implements View.OnClickListener {
    private final HomepageFragment fragment;

    RecapClickListener(HomepageFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        if(!this.fragment.showInOutWarning(true)){
            Intent it = new Intent(this.fragment.getActivity(), MhpMyInstallationRecapActivity.class);
            it.putExtra("current_plant", this.fragment.plant);
            this.fragment.startActivity(it);
         }
    }
}
