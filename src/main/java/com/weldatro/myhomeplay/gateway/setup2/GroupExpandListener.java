/*
 * Keeps at most one group expanded in the plant detail list. Example: with group 1 open, expanding
 * group 3 collapses 1 and sets expandedGroup to 3. Expanding a group while expandedGroup is -1
 * collapses nothing.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final PlantDetailFragment parent;

    GroupExpandListener(PlantDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (this.parent.expandedGroup > -1 && groupPosition != this.parent.expandedGroup) {
            this.parent.expandableList.collapseGroup(this.parent.expandedGroup);
        }

        this.parent.expandedGroup = groupPosition;
    }
}
