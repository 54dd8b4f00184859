/*
 * On a tap on a group header of the creation page's list, hides the soft keyboard and scrolls to
 * that group.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

class GroupClickListener implements OnGroupClickListener {
    final SmartActionCreateFragment fragment;

    GroupClickListener(SmartActionCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        fragment.hideSoftKeyboard();

        parent.smoothScrollToPosition(groupPosition);
        // Returning false leaves expanding or collapsing the group to the list itself.
        return false;
    }
}
