/*
 * On a group click, hides the keyboard and scrolls to the group. Returning false lets the list
 * still expand or collapse the group as usual.
 */
package com.weldatro.myhomeplay.device.add;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final ZigbeeDiscoveryFragment fragment;

	GroupClickListener(ZigbeeDiscoveryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		this.fragment.hideKeyboard();
		parent.smoothScrollToPosition(groupPosition);
		return false;
	}

}
