/*
 * Toggles the checked flag of the tapped row in the selection fragment's shared device list, then
 * makes the list redraw so the checkbox and the unselected marker show the new state.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import ixralin.btcommlib.log.Logger;

class DeviceItemClickListener implements OnItemClickListener {
    final SmartSelectDevicesFragment fragment;

    DeviceItemClickListener(SmartSelectDevicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This flips the entry in the same items list that backs the adapter, so the next getView
        // reads the new value.
        fragment.items.get(position).setChecked(!fragment.items.get(position).isChecked());
        Logger.debug("MhpSmartSelectItemsFragment",
                fragment.items.get(position).getDevice().get_name()
                        + " is checked: "
                        + fragment.items.get(position).isChecked()
        );

        fragment.deviceListView.invalidate();
        fragment.adapter.notifyDataSetChanged();
    }
}
