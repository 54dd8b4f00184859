/*
 * Menu click handler that passes the clicked position to the homepage's showToast and marks the
 * clicked row view as selected.
 */
package com.weldatro.myhomeplay.activity;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MhpHomepageActivity activity;

	MenuItemClickListener(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.showToast(position);
		view.setSelected(true);
	}
}
