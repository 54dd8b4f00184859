/*
 * Returns to MhpHomepageActivity with the plant's idincrement as installation_selected.
 * FLAG_ACTIVITY_CLEAR_TOP brings an existing homepage instance in the task to the front and
 * finishes the activities above it.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;

class GoToHomepageClickListener implements View.OnClickListener {
    final InstallationSetupFragment fragment;

    GoToHomepageClickListener(InstallationSetupFragment installationSetupFragment) {
        this.fragment = installationSetupFragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), MhpHomepageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("installation_selected", this.fragment.plant.get_idincrement());
        this.fragment.getActivity().startActivity(intent);
    }
}
