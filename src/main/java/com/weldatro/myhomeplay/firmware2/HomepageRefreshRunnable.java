/*
 * Runs on the UI thread and calls onClose on the fragment held by its receiver.
 */
package com.weldatro.myhomeplay.firmware2;

class HomepageRefreshRunnable implements Runnable {
    final HomepageRefreshReceiver father;

    HomepageRefreshRunnable(HomepageRefreshReceiver father) {
        this.father = father;
    }

    public void run() {
        this.father.fragment.onClose();
    }
}
