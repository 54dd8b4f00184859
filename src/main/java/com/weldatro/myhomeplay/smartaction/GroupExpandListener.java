package com.weldatro.myhomeplay.smartaction;

import android.widget.ExpandableListView.OnGroupExpandListener;

/**
 * This class is an implementation of the interface OnGroupExpandListener.
 * This interface is used to set action to do on group expand.
 */
class GroupExpandListener implements OnGroupExpandListener {
    final SmartActionCreateFragment fragment;

    GroupExpandListener(SmartActionCreateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callback method to be invoked when a group in this expandable list has
     * been expanded.
     *
     * @param groupPosition the group position that was expanded
     */
    @Override public void onGroupExpand(int groupPosition) {
        fragment.hideSoftKeyboard();
        // Collapses the previous group so only one stays open. This is skipped when nothing is
        // expanded (-1) or when the same group is expanded again.
        if ((fragment.expandedGroup > -1) && (groupPosition != fragment.expandedGroup)) {
            fragment.deviceListView.collapseGroup(fragment.expandedGroup);
        }
        fragment.expandedGroup = groupPosition;
    }
}
