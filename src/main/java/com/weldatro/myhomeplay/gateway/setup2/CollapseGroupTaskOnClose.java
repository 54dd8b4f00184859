/*
 * Posted from PlantDetailFragment.onCancel rather than after a reload: if a group is open it is
 * collapsed, and expandedGroup becomes -1, meaning none is open.
 */
package com.weldatro.myhomeplay.gateway.setup2;

class CollapseGroupTaskOnClose implements Runnable {
    final PlantDetailFragment parent;

    CollapseGroupTaskOnClose(PlantDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if(this.parent.expandedGroup > -1) {
            this.parent.expandableList.collapseGroup(this.parent.expandedGroup);
            this.parent.expandedGroup = -1;
        }

    }
}
