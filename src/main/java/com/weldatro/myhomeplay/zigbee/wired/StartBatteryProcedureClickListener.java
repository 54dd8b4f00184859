/*
 * Starts the battery product procedure activity. It forwards the plant and the products found from
 * the intent that launched the host activity, and adds a check_MS flag set to true. The activity
 * is reached through the dialog listener's fragment.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.activity.MhpBatteryProductProcedureActivity;

import java.util.HashMap;

class StartBatteryProcedureClickListener implements OnClickListener {
    final ShowBatteryDialogListener clickListener;

    StartBatteryProcedureClickListener(ShowBatteryDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {

        Intent batteryIntent = new Intent(this.clickListener.fragment.getActivity(), MhpBatteryProductProcedureActivity.class);

        // The Parcelable cast selects the matching putExtra overload; an absent extra is passed on
        // as null.
        batteryIntent.putExtra("current_plant", (Parcelable) this.clickListener.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
        batteryIntent.putExtra("check_MS", true);
        // The raw HashMap cast selects the Serializable overload, so the map is forwarded as
        // received.
        batteryIntent.putExtra("products_found",(HashMap) this.clickListener.fragment.getActivity().getIntent().getSerializableExtra("products_found"));
        this.clickListener.fragment.getActivity().startActivity(batteryIntent);

    }
}
