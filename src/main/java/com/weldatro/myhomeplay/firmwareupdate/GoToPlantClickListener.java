/*
 * Leaves the installation result screen for the homepage on a fresh task and then broadcasts the
 * reset-state action locally. The route depends on the fragment's errorType, which onCreateView
 * sets before the button can be pressed.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.database.models.MhpPlant;

class GoToPlantClickListener implements View.OnClickListener {

    final FirmwareInstalledFragment fragment;

    GoToPlantClickListener(FirmwareInstalledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.info("MhpFWIsInstalledFragmet", "Go to current plant");
        // Positive codes open the homepage on item 0. Otherwise the plant from the host intent is
        // reopened with updates suppressed, or the plain homepage opens if the intent has no
        // plant.
        if (this.fragment.errorType > 0) {
            Intent intent = new Intent(this.fragment.getActivity(), MhpHomepageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("item_selected", 0);
            this.fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), MhpHomepageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            /* start the (same) current plant again, in the same installation mode state */
            MhpPlant currentPlant = (MhpPlant) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
            if (currentPlant != null) {
                intent.putExtra("installation_selected", currentPlant.get_idincrement());
                intent.putExtra("noUpdate", true);
            }
            this.fragment.getActivity().startActivity(intent);

        }
        // Sent on both paths, after the homepage has been started.
        Intent intent = new Intent("com.legrand.RESET_STATE");
        LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(intent);
    }
}
