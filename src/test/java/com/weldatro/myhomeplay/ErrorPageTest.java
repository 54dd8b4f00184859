package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.errorscreen.ErrorFragment;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Away from home (Wi-Fi off, so through the portal's relay) a gateway that refuses the session (its password
 * changed) makes the portal answer 503: after the updater's retries the "installation not available" error page
 * shows; OK leads back to the plant list. (At home the same refusal ends only by the controllers' 35-s timeouts.)
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPageTest {

    @After
    public void rightPasswordAgain() {
        StandIns.gateway.setPassword("12345");
    }

    @Test
    public void refusingGatewayShowsErrorPage() throws Exception {
        Intent home = LoggedIn.logIn("Home");
        StandIns.gateway.setPassword("changed");
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Activity homepage = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().get();
        Fragment shown = null;
        for (int i = 0; i < 60 && !((shown = homepage.getFragmentManager().findFragmentById(R.id.content_frame)) instanceof ErrorFragment); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(shown), shown instanceof ErrorFragment);
        assertEquals(homepage.getString(R.string.error_msg_plant_unavailable),
                ((TextView) shown.getView().findViewById(R.id.error_label)).getText().toString());

        shown.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homepage.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PlantHomeFragment);
    }
}
