/*
 * Posted to the UI thread by ListScrollListener on each scroll-state change; calls the fragment's
 * hideKeyboard.
 */
package com.weldatro.myhomeplay.zigbee.wired;

class ScrollRefreshRunnable implements Runnable {
    final ListScrollListener listener;

    ScrollRefreshRunnable(ListScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.hideKeyboard();
    }
}
