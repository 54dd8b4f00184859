/*
 * Handles a tap on a color grid cell by posting a ColorSelectRunnable for the tapped position to
 * the owning fragment's activity UI thread.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ColorClickListener implements AdapterView.OnItemClickListener {
	final PlantEditFragment owner;
	/**
	 * Must be the list the color grid's adapter was built from, so a position names the same
	 * color.
	 */
	final ArrayList items;
	ColorClickListener(PlantEditFragment f, ArrayList items) {
		this.owner = f;
		this.items = items;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.getActivity().runOnUiThread(new ColorSelectRunnable(this, position));
	}
}
