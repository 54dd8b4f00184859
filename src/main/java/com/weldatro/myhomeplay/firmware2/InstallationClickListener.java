/*
 * Opens the installation recap screen with the fragment's plant as the "current_plant" extra. It
 * does so only when showInOutWarning(true) returns false; a true result skips the launch.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpMyInstallationRecapActivity;

class InstallationClickListener implements View.OnClickListener{
    private final HomepageFragment fragment;

    InstallationClickListener(HomepageFragment f) {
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
