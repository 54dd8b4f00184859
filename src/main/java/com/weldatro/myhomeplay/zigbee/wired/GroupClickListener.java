/*
 * Handles taps on a device row in the discovery list.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener{
    final ZigbeeDiscoveryFragment fragment;

    GroupClickListener(ZigbeeDiscoveryFragment zigbeeDiscoveryFragment) {
        fragment = zigbeeDiscoveryFragment;
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // Called on the UI thread, so runOnUiThread runs the selection at once, before the list
        // expands or collapses the group.
        fragment.getActivity().runOnUiThread(new SelectDeviceRunnable(this, groupPosition));

        parent.smoothScrollToPosition(groupPosition);

        // Returning false lets the list still perform its default expand or collapse.
        return false;
    }


}
