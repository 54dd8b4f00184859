/*
 * Moves the sensor list's selection to the tapped row and redraws the list so the new selection
 * shows.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SensorItemClickListener implements OnItemClickListener {

  final SensorChooseFragment fr;

  SensorItemClickListener(final SensorChooseFragment parent) {
    this.fr = parent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.fr.deviceAdapter.setSelectedPosition(position);

    // notifyDataSetChanged makes the adapter rebind its rows with the new selected position.
    this.fr.deviceAdapter.notifyDataSetChanged();
    this.fr.deviceList.invalidate();
  }

}
