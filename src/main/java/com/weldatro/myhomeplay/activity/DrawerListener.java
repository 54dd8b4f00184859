package com.weldatro.myhomeplay.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.weldatro.myhomeplay.R;

/**
 * These callbacks read and write the homepage activity's title and titleView.
 */
class DrawerListener implements android.support.v4.widget.DrawerLayout.DrawerListener {

	final MhpHomepageActivity activity;

	DrawerListener(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		// While the drawer is open, ask the current item to close.
		if (this.activity.drawerLayout.isDrawerOpen(Gravity.START)) {
			Intent intent = new Intent("com.legrand.close_current_item");
			android.support.v4.content.LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
		}

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Remembers the current title and shows the menu title instead.
		this.activity.title = this.activity.titleView.getText();
		this.activity.titleView.setText(this.activity.getResources().getString(R.string.setup_menu).toString());
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Restores the remembered title.
		this.activity.titleView.setText(this.activity.title);
	}
}
