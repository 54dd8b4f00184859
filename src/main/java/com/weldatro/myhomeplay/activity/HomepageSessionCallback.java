package com.weldatro.myhomeplay.activity;

import com.weldatro.myhomeplay.listeners.SimpleCallback;

class HomepageSessionCallback implements SimpleCallback {

	final MhpHomepageActivity activity;

	HomepageSessionCallback(MhpHomepageActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onEvent() {
		this.activity.showToast(0);
	}
}
