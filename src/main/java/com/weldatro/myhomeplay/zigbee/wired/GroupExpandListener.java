/*
 * Keeps at most one device group expanded and records which one it is.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener{
    final ZigbeeDiscoveryFragment fragment;

    GroupExpandListener(ZigbeeDiscoveryFragment zigbeeDiscoveryFragment) {
        fragment = zigbeeDiscoveryFragment;
    }
    @Override
    public void onGroupExpand(int groupPosition) {
        fragment.getActivity().runOnUiThread(new CollapseOthersRunnable(this));

        if (fragment.expandedGroup > -1 && groupPosition != fragment.expandedGroup) {
            // Collapsing fires GroupCollapseListener, which sets expandedGroup to -1, so the new
            // position must be stored after this call.
            fragment.listView.collapseGroup(fragment.expandedGroup);
        }

        fragment.expandedGroup = groupPosition;
    }

}
