/*
 * List item click handler that ignores which item was clicked: any click logs the event and asks a
 * new LoginController bound to the homepage to log out, passing true.
 */
package com.weldatro.myhomeplay.activity;

import android.view.View;
import android.widget.AdapterView;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.controllers.LoginController;

class LogoutItemClickListener implements AdapterView.OnItemClickListener {
	final MhpHomepageActivity activity;

	LogoutItemClickListener(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug("MhpHomePageActivity", "Logout Session");
		new LoginController(this.activity).logout(true);
	}
}
