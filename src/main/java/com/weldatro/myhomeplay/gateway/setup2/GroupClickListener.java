/*
 * Scrolls to a tapped group and decides whether the tap may expand it.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final PlantDetailFragment parent;

    GroupClickListener(PlantDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean onGroupClick(ExpandableListView hExpandList, View clickedView, int groupPosition, long l) {
        hExpandList.smoothScrollToPosition(groupPosition);
        // Returning true consumes the tap, so groups whose first child is exactly a MenuEntry do
        // not toggle on tap; every group must have at least one child.
        return this.parent.adapter.getChild(groupPosition, 0).getClass() == MenuEntry.class;
    }
}
