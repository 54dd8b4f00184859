/*
 * Calls the discovery fragment's hideKeyboard whenever the list's scroll state changes, by posting
 * a ScrollRefreshRunnable to the activity's UI thread; per-scroll position updates in onScroll are
 * ignored.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener {
    final ZigbeeDiscoveryFragment fragment;

    ListScrollListener(ZigbeeDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.fragment.getActivity().runOnUiThread(new ScrollRefreshRunnable(this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
};
