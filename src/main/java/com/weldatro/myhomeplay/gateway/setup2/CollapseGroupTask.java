/*
 * Collapses the plant detail list's open group, if any, and resets expandedGroup to -1; posted to
 * the UI thread after a data reload.
 */
package com.weldatro.myhomeplay.gateway.setup2;

class CollapseGroupTask implements Runnable {

    final PlantDetailFragment parent;

    CollapseGroupTask(PlantDetailFragment parent) {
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
