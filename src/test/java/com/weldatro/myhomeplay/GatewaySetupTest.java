/*
 * Robolectric tests that drive the gateway setup activity and the installation settings activity
 * by clicks, then assert on what reached StandIns.portal and StandIns.gateway and on the app's
 * local database. newPlantSetup builds the intent for a plant that exists on the portal and in the
 * database but has no gateway yet. gatewaySettings instead logs in, reports a connected Wi-Fi and
 * waits until the gateway is seen indoors before it opens the gateway settings. The tests share
 * static state in StandIns and in LoggedIn (email, plantIds), and the gateway is reset after each
 * test.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpMyInstallationSetupActivity;
import com.weldatro.myhomeplay.activity.MhpSetupGatewayActivity;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.gateway.setup.GatewayConnectedFragment;
import com.weldatro.myhomeplay.gateway.setup.GatewayNotConfiguredFragment;
import com.weldatro.myhomeplay.gateway.setup2.GatewaySetupFragment;
import com.weldatro.myhomeplay.gateway.setup2.NotificationSettingsFragment;
import com.weldatro.myhomeplay.utility.DeviceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** Gateway Wi-Fi setup, gateway settings and notification settings against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySetupTest {

    /** A plant just created on the portal and stored as PlantController stores it (no gateway yet): the intent PlantCreatedFragment opens the setup with. */
    private static Intent newPlantSetup() throws Exception {
        // LoggedIn.logIn("Home") first creates the user and the "Home" plant, then a second plant
        // is added on the portal with null where logIn passes the gateway's device id, so this
        // plant has no gateway.
        Application app = RuntimeEnvironment.getApplication();
        LoggedIn.logIn("Home");
        long plantId = StandIns.portal.addPlant(LoggedIn.email, "New home", null);
        MhpPlant plant = new MhpPlant();
        plant.set_plantID(String.valueOf(plantId));
        plant.set_name("New home");
        PlantDataSource ds = new PlantDataSource(app);
        ds.openDatabase();
        // The row id that insertPlant returns is kept as the plant's idincrement, so the parcelled
        // plant in the intent matches its stored row.
        plant.set_idincrement(ds.insertPlant(plant));
        ds.closeDatabase();
        // The replacement flow in replacedGatewayJoinsByWpsWithANewToken arrives instead with
        // gateway_procedure 0.
        return new Intent(app, MhpSetupGatewayActivity.class).putExtra("current_plant", plant)
                .putExtra("gateway_management", 1).putExtra("gateway_procedure", -1);
    }

    /** The next test meets a gateway out of its box (an association sets the portal's token as its password). */
    @After
    public void resetGateway() {
        // @After runs even when a test's assertion failed, so a gateway left associated or
        // configured never leaks into the next test.
        StandIns.gateway.reset();
    }

    /** Logs in and opens the plant (its gateway current, seen indoors): the installation settings screen, opened on the gateway settings. */
    private static MhpMyInstallationSetupActivity gatewaySettings() throws Exception {
        // Besides logging in, this leaves the plant's stored gateway set as MhpApplication's
        // current gateway.
        MhpPlant plant = LoggedIn.logInWithPlantGatewayCurrent();
        // the phone joins the home Wi-Fi (the system's broadcast): the app looks for the gateway
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The broadcast carries a CONNECTED Wi-Fi NetworkInfo, the form the system uses for a
        // network state change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // waitFor idles the main looper up to 400 times with 50 ms pauses, so the Indoor location
        // must appear within about 20 s.
        assertTrue("gateway not seen indoors", LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == Location.Indoor));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpMyInstallationSetupActivity.class).putExtra("current_plant", plant);
        // setup() runs create, start, postCreate, resume and visible in one call.
        MhpMyInstallationSetupActivity activity = Robolectric.buildActivity(MhpMyInstallationSetupActivity.class, intent).setup().get();
        click(activity, R.id.gtw_mng);
        // The fragment's toString is the failure message, so a failed run names the screen that
        // was shown.
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof GatewaySetupFragment);
        return activity;
    }

    /**
     * Returns the most recent dialog Robolectric recorded, which is null when none was shown yet.
     */
    private static AlertDialogView dialog() {
        return (AlertDialogView) ShadowDialog.getLatestDialog();
    }

    private static Fragment shown(Activity a) {
        // Every setup and settings screen is a fragment in the main_fragment container.
        return a.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static void click(Activity a, int id) {
        // Idling after the click runs fragment transactions and posted work; without it shown()
        // could still return the previous screen.
        shown(a).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Soft-AP: a network from the Wi-Fi scan and its key go to the gateway (GWCOMM); discovery, portal creation and GWASSOC end the setup. */
    @Test
    public void softApSetupCommissionsAndAssociatesTheGateway() throws Exception {
        Intent intent = newPlantSetup();
        long plantId = Long.parseLong(((MhpPlant) intent.getParcelableExtra("current_plant")).get_plantID());
        MhpSetupGatewayActivity activity = Robolectric.buildActivity(MhpSetupGatewayActivity.class, intent).setup().get();
        // After the soft-AP method is chosen, the two OK taps step past the screens that follow
        // it.
        click(activity, R.id.btn_softap_method);
        click(activity, R.id.btn_ok);
        click(activity, R.id.btn_ok);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // The two scan results differ in security: Neighbour is WEP and HomeNet is WPA2-PSK.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:55", "[WEP]", -80, 2412),
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        // Sending the scan-finished broadcast lets the app's receiver read the results set just
        // above.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shown(activity).getView().findViewById(R.id.lv_seleted_wifi);
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 is Neighbour, the WEP network, and position 1 is HomeNet, as the ssid assert
        // after picking position 1 shows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialog().getKeyEditText().setText("abc"); // no WEP key: the dialog stays
        dialog().getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same ListView instance still being shown proves the rejected key caused no
        // navigation.
        assertTrue(dialog().isShowing() && shown(activity).getView().findViewById(R.id.lv_seleted_wifi) == list);
        // The left button leaves the rejected dialog before the other network is picked.
        dialog().getLeftButton().performClick();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        dialog().getKeyEditText().setText("correct horse");
        dialog().getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Discovery, portal creation and association run off the main thread, so only waiting for
        // the connected screen covers them all.
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof GatewayConnectedFragment));
        assertEquals("HomeNet", StandIns.gateway.ssid());
        // PBKDF2-HMAC-SHA1 with the SSID as salt, 4096 iterations and 256 bits is the WPA2
        // passphrase-to-PSK derivation, so the gateway must receive the 32-byte derived key and
        // not the passphrase.
        byte[] psk = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("correct horse".toCharArray(), "HomeNet".getBytes(), 4096, 256)).getEncoded();
        // BigInteger(1, psk) reads the bytes as a positive number and %064X pads it to 64
        // uppercase hex digits, so leading zero bytes survive: a first byte 0x0A gives "0A…".
        assertEquals(String.format("%064X", new java.math.BigInteger(1, psk)), StandIns.gateway.wifiKey());
        // The id written to the gateway is the portal's gateway id for this plant.
        assertEquals(String.valueOf(StandIns.portal.gatewayOf(plantId)), StandIns.gateway.gwId());
        // After association the gateway's device id and MAC address are expected to agree.
        assertEquals(StandIns.gateway.deviceId(), StandIns.gateway.macAddr());
    }

    /** Hidden network (WEP key, checked); a gateway still associated elsewhere refuses the app's password (NACK); after its reset, Retry ends the setup. */
    @Test
    public void hiddenNetworkSetupRetriesAfterTheGatewayRefusedTheApp() throws Exception {
        Intent intent = newPlantSetup();
        MhpSetupGatewayActivity activity = Robolectric.buildActivity(MhpSetupGatewayActivity.class, intent).setup().get();
        click(activity, R.id.btn_softap_method);
        click(activity, R.id.btn_ok);
        click(activity, R.id.btn_ok);
        // Choosing "hidden" replaces the scan list with a form for typing the network by hand.
        click(activity, R.id.hidden);
        View form = shown(activity).getView();
        ((EditText) form.findViewById(R.id.et_ssid)).setText("Hidden Net");
        ((Spinner) form.findViewById(R.id.spinner_netw)).setSelection(2); // WEP 64 bit
        // Idling lets any selection callback queued on the main looper run before the key is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.et_key)).setText("abcd");
        // A WEP-64 ASCII key is 5 characters long, so the 4-character "abcd" is rejected and
        // "abcde" below passes.
        click(activity, R.id.btn_ok);
        assertTrue(String.valueOf(shown(activity)), shown(activity).getView() == form); // not a WEP key: stays
        ((EditText) form.findViewById(R.id.et_key)).setText("abcde");
        // The association happens before the OK tap, so the refusal hits the first attempt.
        StandIns.gateway.associate("99", "76543210"); // still the gateway of another installation
        click(activity, R.id.btn_ok);
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof GatewayNotConfiguredFragment));
        // Because the gateway refused the app, no network was written to it.
        assertEquals(null, StandIns.gateway.ssid());
        // Returning the gateway to its out-of-box state is what lets Retry succeed.
        StandIns.gateway.reset();
        click(activity, R.id.btn_retry);
        // The ssid is awaited first, because the writes happen off the main thread.
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> "Hidden Net".equals(StandIns.gateway.ssid())));
        assertEquals("WEP_KEY", StandIns.gateway.wifiKeyType());
        // The WEP key goes to the gateway exactly as typed, unlike the WPA2 key, which
        // softApSetupCommissionsAndAssociatesTheGateway expects in derived form.
        assertEquals("abcde", StandIns.gateway.wifiKey());
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof GatewayConnectedFragment));
        // The portal plant id is read back from the plant parcelled into the intent.
        long plantId = Long.parseLong(((MhpPlant) intent.getParcelableExtra("current_plant")).get_plantID());
        assertEquals(String.valueOf(StandIns.portal.gatewayOf(plantId)), StandIns.gateway.gwId());
    }

    /** Gateway settings set the gateway's clock, show its firmware version, and reset forgets the default plant and reopens the homepage. */
    @Test
    public void gatewaySettingsSyncTimeShowFirmwareAndReset() throws Exception {
        MhpMyInstallationSetupActivity activity = gatewaySettings();
        // Setting the clock three days back makes a successful sync visible.
        StandIns.gateway.setGatewayTime(LocalDateTime.now().minusDays(3));
        click(activity, R.id.sync_image);
        // The sync counts as done when the gateway clock is within 5 s of now and the progress
        // overlay is gone.
        assertTrue(LoggedIn.waitFor(() -> Math.abs(Duration.between(LocalDateTime.now(), StandIns.gateway.gatewayTime()).getSeconds()) < 5
                && shown(activity).getView().findViewById(R.id.progressbar_container).getVisibility() == View.GONE));

        StandIns.gateway.setFirmwareVersion("2", "4", "1");
        click(activity, R.id.check_firmware_version);
        // Only the end of the message is checked, so the assert does not depend on the text before
        // the version.
        assertTrue(LoggedIn.waitFor(() -> dialog() != null && dialog().isShowing()
                && ((TextView) dialog().findViewById(R.id.alert_message)).getText().toString().endsWith(" 2.4.1")));
        // The center button closes the firmware dialog before the reset.
        dialog().findViewById(R.id.btn_center).performClick();

        // The default plant is stored first, so that the reset's removal of it can be asserted.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("default_plant_pid", String.valueOf(LoggedIn.plantIds[0])).commit();
        // A reset takes three steps: the reset tap, the confirmation in the dialog and an OK on
        // the screen after it.
        click(activity, R.id.reset_gtw);
        dialog().getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.btn_ok);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MhpHomepageActivity.class.getName(), home.getComponent().getClassName());
        // assertEquals compares the whole flag int, so the intent must carry exactly NEW_TASK and
        // CLEAR_TASK, which leave the homepage as the task's only activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("default_plant_pid"));
    }

    /** Replace: battery products and their smart actions go, wired ones stay; the replacement joins by WPS with the portal's new token (GWASSOC). */
    @Test
    public void replacedGatewayJoinsByWpsWithANewToken() throws Exception {
        MhpMyInstallationSetupActivity settings = gatewaySettings();
        // The gateway id is read before the replacement, to check that the new gateway gets the
        // same one.
        long gatewayId = StandIns.portal.gatewayOf(LoggedIn.plantIds[0]);
        // a battery sensor (it must be learnt again) triggers a smart action, stored as those jobs store them
        PlantDataSource ds = new PlantDataSource(settings);
        ds.openDatabase();
        // Devices and smart actions reference the plant's local row id (idincrement), not its
        // portal id.
        long plantRow = ds.findPlantByPlantId(String.valueOf(LoggedIn.plantIds[0])).get_idincrement();
        // The light switch plays the wired product that stays and the motion detector the battery
        // one that goes.
        for (DeviceType type : new DeviceType[] {DeviceType.Light_switch, DeviceType.Motion_detector}) {
            MhpDevice device = new MhpDevice();
            device.set_plantId(plantRow);
            // The type ordinal serves as the uii that triggers and items refer to below; the
            // address appends "01#9" to it, so an ordinal of 3 would give "301#9".
            device.set_uii(type.ordinal());
            device.set_deviceAddr(type.ordinal() + "01#9");
            device.set_name(type.toString());
            device.set_type(type.toString());
            ds.insertDevice(device);
        }
        MhpSmartAction action = new MhpSmartAction();
        action.set_plantID(plantRow);
        action.set_name("Night light");
        MhpTrigger trigger = new MhpTrigger();
        // insertSmartAction returns the new action's id, which links the triggers and the item to
        // it.
        trigger.set_smartActionId(ds.insertSmartAction(action));
        trigger.set_deviceTrigger(DeviceType.Motion_detector.ordinal());
        ds.insertTrigger(trigger);
        // the action also switches, and is triggered by, the wired light, which stays
        MhpSmartActionItem item = new MhpSmartActionItem();
        item.set_smartActionId(trigger.get_smartActionId());
        item.set_deviceUii(DeviceType.Light_switch.ordinal());
        ds.insertSmartActionItem(item);
        MhpTrigger lightTrigger = new MhpTrigger();
        lightTrigger.set_smartActionId(trigger.get_smartActionId());
        lightTrigger.set_deviceTrigger(DeviceType.Light_switch.ordinal());
        ds.insertTrigger(lightTrigger);
        ds.closeDatabase();

        // Replacing takes three steps: the replace tap, the confirmation in the dialog and an OK
        // on the screen after it.
        click(settings, R.id.replace_gtw);
        dialog().getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(settings, R.id.btn_ok);
        Intent setup = shadowOf(settings).getNextStartedActivity();
        // A replacement opens the setup with gateway_procedure 0, where a new plant uses -1.
        assertEquals(0, setup.getIntExtra("gateway_procedure", -1));
        ds.openDatabase();
        // Only the light switch remains after the battery device is removed.
        assertEquals(1, ds.findDevicesByPlant(plantRow).size());
        assertEquals(DeviceType.Light_switch.toString(), ds.findDevicesByPlant(plantRow).get(0).get_type());
        // The action goes with all its triggers and items, including those on the wired light,
        // because the battery sensor triggered it.
        assertEquals(0, ds.findSmartActionsByPlant(plantRow).size());
        assertEquals(0, ds.findTriggersBySmartAction(trigger.get_smartActionId()).size());
        assertEquals(0, ds.findSmartActionItemsBySmartAction(trigger.get_smartActionId()).size());
        ds.closeDatabase();

        // The setup activity is built from the intent the replacement started, so it sees the same
        // extras.
        MhpSetupGatewayActivity activity = Robolectric.buildActivity(MhpSetupGatewayActivity.class, setup).setup().get();
        // WPS needs no network or key from the user, only the two OK screens.
        click(activity, R.id.btn_WPS_method);
        click(activity, R.id.btn_ok);
        click(activity, R.id.btn_ok);
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof GatewayConnectedFragment));
        // The replacement gateway is given the gateway id the portal already had for the plant.
        assertEquals(String.valueOf(gatewayId), StandIns.gateway.gwId());
        ds.openDatabase();
        MhpGateway stored = ds.findGatewayByIdIncrement(ds.findPlantByPlantId(String.valueOf(LoggedIn.plantIds[0])).getGatewayIdIncrement());
        ds.closeDatabase();
        // The token stored for the plant's gateway has to match both the gateway's security token
        // and its password, set by the association.
        assertEquals(stored.get_token(), StandIns.gateway.secToken());
        assertEquals(stored.get_token(), StandIns.gateway.password());
    }

    /** Notification settings: the first visit asks for the phone permission; email and push subscriptions are saved to the portal, loaded again, and removed. */
    @Test
    public void notificationSettingsSaveAndLoadSubscriptions() throws Exception {
        MhpMyInstallationSetupActivity activity = gatewaySettings();
        long plantId = LoggedIn.plantIds[0];
        click(activity, R.id.notifications);
        // The first visit to the notifications screen requests a permission, recorded by the
        // activity's shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The result is delivered by hand as denied; the screen still loads and leaves push
        // enabled.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(LoggedIn.waitFor(() -> shown(activity).getView().findViewById(R.id.progressbar_container).getVisibility() == View.GONE));
        CheckBox email = shown(activity).getView().findViewById(R.id.email_checkbox);
        CheckBox push = shown(activity).getView().findViewById(R.id.push_checkbox);
        // Both boxes start unchecked because the portal has no subscriptions yet.
        assertTrue(!email.isChecked() && !push.isChecked() && push.isEnabled());
        email.setChecked(true);
        push.setChecked(true);
        click(activity, R.id.btn_ok);
        assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof GatewaySetupFragment));
        // The email list holds exactly the user's address, while the push list is only counted.
        assertEquals(Collections.singletonList(LoggedIn.email), StandIns.portal.subscribers(plantId, false));
        assertEquals(1, StandIns.portal.subscribers(plantId, true).size());

        // On the second visit the screen opens without another permission request.
        click(activity, R.id.notifications);
        assertTrue(shown(activity) instanceof NotificationSettingsFragment);
        // Both boxes checked shows the subscriptions came back from the portal.
        assertTrue(LoggedIn.waitFor(() -> ((CheckBox) shown(activity).getView().findViewById(R.id.email_checkbox)).isChecked()
                && ((CheckBox) shown(activity).getView().findViewById(R.id.push_checkbox)).isChecked()));
        ((CheckBox) shown(activity).getView().findViewById(R.id.email_checkbox)).setChecked(false);
        click(activity, R.id.btn_ok);
        assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof GatewaySetupFragment));
        // Unchecking email removes only the email subscription; the push one stays.
        assertEquals(Collections.emptyList(), StandIns.portal.subscribers(plantId, false));
        assertEquals(1, StandIns.portal.subscribers(plantId, true).size());
    }
}
