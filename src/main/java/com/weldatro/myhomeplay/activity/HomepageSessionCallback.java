/*
 * Session event callback that calls the homepage activity's showToast with 0 on each event.
 */
package com.weldatro.myhomeplay.activity;

import com.weldatro.myhomeplay.listeners.SimpleCallback;

class HomepageSessionCallback implements SimpleCallback {

	final MhpHomepageActivity activity;

	HomepageSessionCallback(MhpHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent() {
		this.activity.showToast(0);
	}
}
