package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import com.weldatro.myhomeplay.activity.MhpSetupGatewayActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.gateway.setup.GatewayConnectedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** J16-J18: gateway Wi-Fi setup, gateway settings and notification settings against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySetupTest {

    /** A plant just created on the portal and stored as PlantController stores it (no gateway yet): the intent PlantCreatedFragment opens the setup with. */
    private static Intent newPlantSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoggedIn.logIn("Home");
        long plantId = StandIns.portal.addPlant(LoggedIn.email, "New home", null);
        MhpPlant plant = new MhpPlant();
        plant.set_plantID(String.valueOf(plantId));
        plant.set_name("New home");
        PlantDataSource ds = new PlantDataSource(app);
        ds.openDatabase();
        plant.set_idincrement(ds.insertPlant(plant));
        ds.closeDatabase();
        return new Intent(app, MhpSetupGatewayActivity.class).putExtra("current_plant", plant)
                .putExtra("gateway_management", 1).putExtra("gateway_procedure", -1);
    }

    private static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static void click(Activity a, int id) {
        shown(a).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void softApSetupCommissionsAndAssociatesTheGateway() throws Exception {
        ShadowLog.stream = System.out;
        Intent intent = newPlantSetup();
        long plantId = Long.parseLong(((MhpPlant) intent.getParcelableExtra("current_plant")).get_plantID());
        MhpSetupGatewayActivity activity = Robolectric.buildActivity(MhpSetupGatewayActivity.class, intent).setup().get();
        click(activity, R.id.btn_softap_method);
        click(activity, R.id.btn_ok);
        click(activity, R.id.btn_ok);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:55", "[WEP]", -80, 2412),
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shown(activity).getView().findViewById(R.id.lv_seleted_wifi);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialogView dialog = (AlertDialogView) ShadowDialog.getLatestDialog();
        dialog.getKeyEditText().setText("correct horse");
        dialog.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof GatewayConnectedFragment));
        assertEquals("HomeNet", StandIns.gateway.ssid());
        byte[] psk = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("correct horse".toCharArray(), "HomeNet".getBytes(), 4096, 256)).getEncoded();
        assertEquals(String.format("%064X", new java.math.BigInteger(1, psk)), StandIns.gateway.wifiKey());
        assertEquals(String.valueOf(StandIns.portal.gatewayOf(plantId)), StandIns.gateway.gwId());
        assertEquals(StandIns.gateway.deviceId(), StandIns.gateway.macAddr());
    }
}
