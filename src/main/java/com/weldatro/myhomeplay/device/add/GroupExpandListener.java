/*
 * Keeps at most one group open by recording the open group in the fragment's expandedGroup, where
 * -1 means none. For example, with group 2 open, expanding 5 collapses 2 and stores 5.
 */
package com.weldatro.myhomeplay.device.add;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final ZigbeeDiscoveryFragment fragment;

	GroupExpandListener(ZigbeeDiscoveryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		if (this.fragment.expandedGroup > -1 && groupPosition != this.fragment.expandedGroup) {
			this.fragment.listView.collapseGroup(this.fragment.expandedGroup);
		}
		this.fragment.expandedGroup = groupPosition;
	}

}
