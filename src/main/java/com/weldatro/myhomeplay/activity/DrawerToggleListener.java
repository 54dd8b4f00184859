package com.weldatro.myhomeplay.activity;

import android.view.Gravity;
import android.view.View;

/**
 * Click handler that toggles the homepage's navigation drawer on the start edge: it closes the
 * drawer when open and opens it otherwise.
 */
class DrawerToggleListener implements View.OnClickListener {

	final MhpHomepageActivity activity;

	DrawerToggleListener(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
			this.activity.drawerLayout.closeDrawer(Gravity.START);
		} else {
			this.activity.drawerLayout.openDrawer(Gravity.START);
		}
	}
}
