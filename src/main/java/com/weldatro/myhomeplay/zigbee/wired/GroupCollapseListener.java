/*
 * Clears the record of the expanded group whenever any group collapses.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener{
    final ZigbeeDiscoveryFragment fragment;
    GroupCollapseListener(ZigbeeDiscoveryFragment zigbeeDiscoveryFragment) {
        fragment = zigbeeDiscoveryFragment;
    }
    @Override
    public void onGroupCollapse(int groupPosition) {
        // -1 means no group is expanded; it is reset even if the collapsed position is not the
        // recorded one.
        fragment.expandedGroup = -1;

    }
}
