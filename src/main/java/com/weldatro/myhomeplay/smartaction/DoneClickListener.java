/*
 * Gathers the devices whose rows are checked in the selection fragment and stores them in the
 * activity intent under "device_list". It then replaces the page with the smart action creation
 * page and adds the change to the back stack.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;

import java.util.ArrayList;

class DoneClickListener implements OnClickListener {
    final SmartSelectDevicesFragment fragment;

    DoneClickListener(SmartSelectDevicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        ArrayList<MhpDevice> arrayList = new ArrayList<MhpDevice>();
        for (SelectableDevice item : fragment.items) {
            if (item.isChecked()) {
                arrayList.add(item.getDevice());
            }
        }
        SmartActionCreateFragment newFragment = new SmartActionCreateFragment();
        // SmartActionCreateFragment reads this same extra in onCreateView, so it is stored before
        // the transaction is committed.
        fragment.getActivity().getIntent().putExtra("device_list", arrayList);
        fragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, newFragment)
                .addToBackStack(null)
                .commit();
    }
}
