package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.models.MhpGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J35: Wi-Fi change broadcasts -> MhpWifiBroadcastReceiver -> NetworkSelector (UPnP discovery of the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WifiChangeTest {

    @Test
    public void wifiChangeSwitchesIndoorAndOutdoor() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        StandIns.start(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        MhpApplication mhp = MhpApplication.getInstance();
        awaitGateway(mhp);
        assertEquals(StandIns.gateway.deviceId(), mhp.getGatewayName());
        MhpGateway gateway = new MhpGateway();
        gateway.setMacAddress(mhp.getGatewayName());
        mhp.setCurrentGateway(gateway);
        assertEquals(Location.Indoor, mhp.getLocation());

        wifi.setWifiEnabled(false);
        wifiBroadcast(app, NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals(Location.Outdoor, mhp.getLocation());

        wifi.setWifiEnabled(true);
        wifiBroadcast(app, NetworkInfo.DetailedState.CONNECTED);
        assertEquals("", mhp.getGatewayName());
        awaitGateway(mhp);
        assertEquals(Location.Indoor, mhp.getLocation());
    }

    private static void awaitGateway(MhpApplication mhp) throws InterruptedException {
        for (int i = 0; i < 300 && !mhp.getGatewayAddress().equals(StandIns.gateway.address()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(StandIns.gateway.address(), mhp.getGatewayAddress());
    }

    private static void wifiBroadcast(Application app, NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
