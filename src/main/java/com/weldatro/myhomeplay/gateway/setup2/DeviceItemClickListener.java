/*
 * Item-click listener that PlantDetailFragment.onCreateView installs on its expandable list,
 * keeping that fragment as its parent.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

        final PlantDetailFragment parent;

        DeviceItemClickListener(PlantDetailFragment parent) {
            this.parent = parent;
        }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


    }
}
