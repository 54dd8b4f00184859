package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * NetworkSelector, built in MhpApplication.onCreate, finds the stand-in gateway by UPnP; no gateway
 * selected gives None, another gateway Outdoor, the found one Indoor; Wi-Fi off gives Outdoor and a Wi-Fi
 * connect broadcast (MhpWifiBroadcastReceiver) clears the gateway's data and discovers it again.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiChangeTest {

    /** The gateway runs before the app starts, as at home: the app's UPnP search finds it. */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    @Test
    public void wifiChangeSwitchesIndoorAndOutdoor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        MhpApplication mhp = MhpApplication.getInstance();
        awaitGateway(mhp);
        assertEquals(Location.None, mhp.getLocation());
        MhpGateway gateway = new MhpGateway();
        gateway.setMacAddress("000350FFFFFF");
        mhp.setCurrentGateway(gateway);
        assertEquals(Location.Outdoor, mhp.getLocation());
        gateway.setMacAddress(mhp.getGatewayName());
        assertEquals(Location.Indoor, mhp.getLocation());
        // a gateway stored before its MAC is known counts as on this network, as an unsaved one does
        PlantDataSource ds = new PlantDataSource(app);
        ds.openDatabase();
        MhpGateway stored = ds.findGatewayByIdIncrement(ds.insertGateway(new MhpGateway()));
        ds.closeDatabase();
        mhp.setCurrentGateway(stored);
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

    /** The main thread busy as the app starts (a screen opening): the service finds the gateway before the app's listener is added. */
    @Test
    public void gatewayFoundBeforeTheListenerIsAddedIsReported() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        awaitGateway(MhpApplication.getInstance());
    }

    /** Once reported, the gateway's address stays the same while the two answers (address, id) come in. */
    @Test
    public void reportedAddressDoesNotChangeWhileTheAnswersArrive() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        MhpApplication mhp = MhpApplication.getInstance();
        String reported = "";
        for (long end = System.currentTimeMillis() + 10000; !mhp.getGatewayName().equals(StandIns.gateway.deviceId())
                && System.currentTimeMillis() < end; ) {
            String address = mhp.getGatewayAddress();
            if (!reported.isEmpty())
                assertEquals(reported, address);
            reported = address;
        }
        assertEquals(StandIns.gateway.address(), mhp.getGatewayAddress());
    }

    private static void awaitGateway(MhpApplication mhp) throws InterruptedException {
        for (int i = 0; i < 300 && !mhp.getGatewayName().equals(StandIns.gateway.deviceId()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(StandIns.gateway.deviceId(), mhp.getGatewayName());
        assertEquals(StandIns.gateway.address(), mhp.getGatewayAddress());
    }

    private static void wifiBroadcast(Application app, NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
