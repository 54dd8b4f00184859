/*
 * Runs when the splash fragment's delayed message arrives. It drops any other pending messages on
 * the shared handler and starts MhpWelcomeActivity from the stored context. It returns true to
 * mark the message as handled.
 */
package com.weldatro.myhomeplay.account.setup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;

class SplashHandlerCallback implements Handler.Callback {

    final SplashFragment fragment;

    SplashHandlerCallback(final SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        SplashFragment.handler.removeCallbacksAndMessages(null);

        final Intent startIntent = new Intent(this.fragment.context,
                MhpWelcomeActivity.class);
        this.fragment.startActivity(startIntent);

        return true;
    }

}
