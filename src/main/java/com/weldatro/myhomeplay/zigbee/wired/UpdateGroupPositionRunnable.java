/*
 * Makes the given group the only expanded group in the fragment's expandable list. The position is
 * recorded in expandedGroup and the adapter is refreshed; a position of -1 collapses the open
 * group.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import ixralin.btcommlib.log.Logger;

class UpdateGroupPositionRunnable implements Runnable {
    final ZigbeeDiscoveryFragment fragment;
    final int                     position;

    UpdateGroupPositionRunnable(ZigbeeDiscoveryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // Example: with expandedGroup 2, position 5 collapses 2 and then expands 5, while position
        // 2 again changes nothing.
        if (this.fragment.expandedGroup > -1 && this.position != this.fragment.expandedGroup) {
            this.fragment.listView.collapseGroup(this.fragment.expandedGroup);
        }

        Logger.d("MhpZigbeeDiscovery2Fragment", "Device position: " + this.position);
        if ((this.position > -1) && (this.position != this.fragment.expandedGroup)) {
            this.fragment.listView.expandGroup(this.position);
        }

        // Stored even when it is -1, so later calls know that no group is open.
        this.fragment.expandedGroup = this.position;

        this.fragment.adapter.notifyDataSetChanged();
    }
}
