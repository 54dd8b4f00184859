/*
 * Hides the keyboard whenever the list's scroll state changes. Scroll position updates are
 * ignored.
 */
package com.weldatro.myhomeplay.device.add;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

	final ZigbeeDiscoveryFragment fragment;

	ScrollListener(ZigbeeDiscoveryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.fragment.hideKeyboard();
	}

}
