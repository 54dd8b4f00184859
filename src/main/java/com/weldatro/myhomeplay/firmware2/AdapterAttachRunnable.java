/*
 * Run on the fragment's behalf, this creates a Handler on the calling thread's Looper and
 * schedules AdapterSetRunnable 100 ms later to attach the pager adapters.
 */
package com.weldatro.myhomeplay.firmware2;

import android.os.Handler;

class AdapterAttachRunnable implements Runnable{
    final HomepageFragment fragment;

    AdapterAttachRunnable(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        Handler handler = new Handler();
        handler.postDelayed(new AdapterSetRunnable(this),100);
    }
}
