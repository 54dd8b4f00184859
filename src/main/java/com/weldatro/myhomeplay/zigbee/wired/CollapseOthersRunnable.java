/*
 * Hides the soft keyboard on the discovery fragment; GroupExpandListener posts it when a group
 * expands.
 */
package com.weldatro.myhomeplay.zigbee.wired;

class CollapseOthersRunnable implements Runnable{
    final GroupExpandListener listener;

    CollapseOthersRunnable(GroupExpandListener groupExpandListener) {
        this.listener = groupExpandListener;
    }

    @Override
    public void run() {
        listener.fragment.hideKeyboard();
    }
}
