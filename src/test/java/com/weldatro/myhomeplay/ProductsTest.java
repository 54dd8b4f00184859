/*
 * Runs the app's Zigbee product screens against the gateway server held in StandIns, and checks
 * what the screens show as well as what the gateway and the plant database end up with. Each test
 * first calls plantIndoors, which logs in, makes the plant's gateway current and waits until the
 * app places it Indoor, since the procedures reach the gateway over its OPEN session. productSends
 * simulates a product: it waits for an open session, pushes a frame as a gateway event, then idles
 * the main looper so the app's handlers run. Screens are followed through the fragment in
 * main_fragment and advanced by clicking btn_ok. Tests that change the gateway's device list or
 * network flag set what they need before starting the activity, and one restores its flag in
 * finally.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.weldatro.myhomeplay.activity.MhpAddProductProcedureActivity;
import com.weldatro.myhomeplay.activity.MhpBatteryProductProcedureActivity;
import com.weldatro.myhomeplay.activity.MhpInviteGatewayActivity;
import com.weldatro.myhomeplay.activity.MhpReplaceProcedureActivity;
import com.weldatro.myhomeplay.activity.MhpZigbeeSetupActivity;
import com.weldatro.myhomeplay.dialog.networksetup.PressNetworkButtonFragment;
import com.weldatro.myhomeplay.dialog.networksetup.PressNetworkToCloseFragment;
import com.weldatro.myhomeplay.dialog.networksetup.PressZButtonFragment;
import com.weldatro.myhomeplay.dialog.networksetup.ProductBlinkingFragment;
import com.weldatro.myhomeplay.product.create.BattCloseLearnFragment;
import com.weldatro.myhomeplay.product.create.BattCloseNetwFragment;
import com.weldatro.myhomeplay.product.create.BattOpenLearnFragment;
import com.weldatro.myhomeplay.product.create.BatteryBindFragment;
import com.weldatro.myhomeplay.product.create.NewProductFragment;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import android.widget.ExpandableListView;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gateway.GatewayServer;

/** Zigbee products against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /** The gateway runs before the app starts: its UPnP search finds it (a stand-in started later is not heard). */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    /** Logs in, makes the plant's gateway current as opening the plant does, and waits until the gateway is seen indoors. */
    private static MhpPlant plantIndoors() throws Exception {
        MhpPlant plant = LoggedIn.logInWithPlantGatewayCurrent();
        // The Location assertion below only holds once the gateway has been found, so the wait
        // must come first.
        LoggedIn.waitForGatewayFound();
        assertEquals(Location.Indoor, MhpApplication.getInstance().getLocation());
        return plant;
    }

    /**
     * Opens the plant database only around this one query and returns the plant's devices in the
     * order findDevicesByPlant gives them.
     */
    private static ArrayList<MhpDevice> devices(MhpPlant plant) {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        ArrayList<MhpDevice> list = ds.findDevicesByPlant(plant.get_idincrement());
        ds.closeDatabase();
        return list;
    }

    /** A product's frame (join, announce, open-bind), sent once the app's OPEN session is open. */
    private static void productSends(String frame) throws InterruptedException {
        // Events reach the app only over an open OPEN session, so the frame is held back until the
        // gateway counts at least one.
        assertTrue(LoggedIn.waitFor(() -> StandIns.gateway.openSessions() > 0));
        StandIns.gateway.sendEvent(frame);
        // The sleep gives the link time to deliver the event. Idling the main looper then runs
        // whatever the app posted for it, such as a page change.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(Activity a) {
        // Every procedure here hosts its pages in main_fragment. Null means no page is attached
        // yet.
        return a.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Wired discovery saves the stand-in's four wired products, makes the two initial scenarios, closes the network and uploads. */
    @Test
    public void wiredDiscoverySavesProductsAndUploadsConfiguration() throws Exception {
        MhpPlant plant = plantIndoors();
        // The configuration archive is read before the run so that the last assertion can tell the
        // upload changed it.
        byte[] before = StandIns.gateway.configZip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpZigbeeSetupActivity.class);
        intent.putExtra("current_plant", plant);
        MhpZigbeeSetupActivity activity = Robolectric.buildActivity(MhpZigbeeSetupActivity.class, intent).setup().get();
        // The shown fragment's text form is the failure message, so a timeout names the page
        // reached instead.
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof com.weldatro.myhomeplay.zigbee.wired.ZigbeeDiscoveryFragment));
        assertEquals(4, devices(plant).size()); // the thermometer is a battery product
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        // The two smart actions saved for the plant are the initial scenarios the discovery
        // creates.
        assertEquals(2, ds.findSmartActionsByPlant(plant.get_idincrement()).size());
        ds.closeDatabase();
        // The gateway must have received exactly this frame, and its network must no longer be
        // open afterwards.
        assertTrue(StandIns.gateway.receivedFrames().contains("*13*31*##"));
        assertFalse(StandIns.gateway.isNetworkOpen());
        assertFalse(java.util.Arrays.equals(before, StandIns.gateway.configZip()));
    }

    /** A product joins and is added; with no join the OK button scans: none new shows the not-found page, several the list. */
    @Test
    public void addProductFindsOneElseNotFoundPageOrList() throws Exception {
        MhpPlant plant = plantIndoors();
        List<GatewayServer.Device> network = StandIns.gateway.devices();
        // The copy adds one light to the gateway's list, and the original list is kept so the
        // third case can restore the wired products.
        List<GatewayServer.Device> joined = new ArrayList<>(network);
        joined.add(GatewayServer.Device.light("7654301#9"));
        StandIns.gateway.setDevices(joined);
        // The frame carries the new light's address, so OK adds that one product and reaches
        // NewProductFragment without a scan list.
        Activity one = addProduct(plant, "*13*33*7654301#9##");
        assertTrue(String.valueOf(shown(one)), LoggedIn.waitFor(() -> shown(one) instanceof NewProductFragment));
        // Index 0 relies on the added light being the first device stored for this plant.
        assertEquals("7654301#9", devices(plant).get(0).get_deviceAddr());

        // With an empty device list the OK scan finds nothing, which leads to the product.create
        // discovery page. Three classes named ZigbeeDiscoveryFragment exist, and they are told
        // apart by package.
        StandIns.gateway.setDevices(new ArrayList<>());
        Activity none = addProduct(plant, null);
        assertTrue(String.valueOf(shown(none)), LoggedIn.waitFor(() -> shown(none) instanceof com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment));

        StandIns.gateway.setDevices(network);
        // Back to the four wired products: several results lead to the device.add list page
        // instead.
        Activity several = addProduct(plant, null);
        assertTrue(String.valueOf(shown(several)), LoggedIn.waitFor(() -> shown(several) instanceof com.weldatro.myhomeplay.device.add.ZigbeeDiscoveryFragment));
        ExpandableListView list = shown(several).getView().findViewById(R.id.lv_zigbee_discovery_2_devices);
        assertEquals(4 + 1, list.getExpandableListAdapter().getGroupCount()); // the four wired ones and the blank row
    }

    /** The add-product activity as PlantDetailFragment starts it; a product's join frame if given, then OK. */
    private static Activity addProduct(MhpPlant plant, String join) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpAddProductProcedureActivity.class);
        intent.putExtra("current_plant", plant);
        Activity activity = Robolectric.buildActivity(MhpAddProductProcedureActivity.class, intent).setup().get();
        // With null no frame is sent, so OK starts a scan instead of adding a joined product.
        if (join != null)
            productSends(join);
        shown(activity).getView().findViewById(R.id.btn_ok).performClick();
        return activity;
    }

    /** A thermometer is refused where only motion sensors are asked for; a motion sensor announces itself, is recognised, learns (its open-bind frame) and is bound over CEN+. */
    @Test
    public void batteryProductLearnsThroughCenPlusBind() throws Exception {
        MhpPlant plant = plantIndoors();
        GatewayServer.Device sensor = new GatewayServer.Device("7654401#9", 25, DeviceType.Motion_detector.getValue(), true);
        List<GatewayServer.Device> network = StandIns.gateway.devices();
        // The sensor is put on the gateway's list so the procedure can recognise it after its
        // announce frame.
        network.add(sensor);
        StandIns.gateway.setDevices(network);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpBatteryProductProcedureActivity.class);
        intent.putExtra("current_plant", plant);
        intent.putExtra("check_MS", true); // as the wired discovery's battery question starts it: motion sensors only
        // A copy of the intent is used, so the later run starts from the same extras, check_MS
        // included.
        Activity refused = Robolectric.buildActivity(MhpBatteryProductProcedureActivity.class, new Intent(intent)).setup().get();
        productSends("*13*32*1234901#9##"); // the thermometer
        shown(refused).getView().findViewById(R.id.btn_ok).performClick();
        // The thermometer does not match the motion-sensor filter, so OK leads to the discovery
        // page instead of the learning pages.
        assertTrue(String.valueOf(shown(refused)), LoggedIn.waitFor(() -> shown(refused) instanceof com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment));

        Activity activity = Robolectric.buildActivity(MhpBatteryProductProcedureActivity.class, intent).setup().get();
        productSends("*13*32*7654401#9##");
        // These are the pages expected after each OK click, in order. Each loop turn waits, clicks
        // OK on the current page and asserts the next one.
        Class<?>[] next = {BattCloseNetwFragment.class, BattOpenLearnFragment.class, BatteryBindFragment.class, BattCloseLearnFragment.class, NewProductFragment.class};
        for (Class<?> screen : next) {
            // The pause and looper idle let the previous change settle before the button is looked
            // up on the page now shown.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            if (screen == BatteryBindFragment.class) // the user starts the sensor's learning: it sends its open-bind frame
                productSends("*25*35*7654401#9##");
            shown(activity).getView().findViewById(R.id.btn_ok).performClick();
            assertTrue(screen + " " + shown(activity), LoggedIn.waitFor(() -> screen.isInstance(shown(activity))));
        }
        // The flag on the gateway's device shows that the bind reached the gateway, not just that
        // the last page appeared.
        assertTrue(sensor.bound);
    }

    /** A scan the gateway refuses (it left the Zigbee network) opens the re-invite instructions; their four screens end the activity. */
    @Test
    public void reinviteWalksItsScreens() throws Exception {
        MhpPlant plant = plantIndoors();
        // Set before the activity starts so that its first scan is refused. The finally block sets
        // it back, because the gateway is shared by every test in the class.
        StandIns.gateway.setInZigbeeNetwork(false);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpZigbeeSetupActivity.class);
            intent.putExtra("current_plant", plant);
            MhpZigbeeSetupActivity setup = Robolectric.buildActivity(MhpZigbeeSetupActivity.class, intent).setup().get();
            // Peeking waits without consuming the started intent, and getNextStartedActivity then
            // takes it.
            assertTrue(LoggedIn.waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null));
            Intent invite = shadowOf(setup).getNextStartedActivity();
            assertEquals(MhpInviteGatewayActivity.class.getName(), invite.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(MhpInviteGatewayActivity.class, invite).setup().get();
            Class<?>[] screens = {PressNetworkButtonFragment.class, ProductBlinkingFragment.class, PressZButtonFragment.class, PressNetworkToCloseFragment.class};
            for (Class<?> screen : screens) {
                // Each page is checked before its OK click, so after the fourth click the activity
                // must be finishing.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(String.valueOf(shown(activity)), screen.isInstance(shown(activity)));
                shown(activity).getView().findViewById(R.id.btn_ok).performClick();
            }
            assertTrue(activity.isFinishing());
        } finally {
            StandIns.gateway.setInZigbeeNetwork(true);
        }
    }

    /** A new product joins; replacing the kitchen light re-addresses it in the database. */
    @Test
    public void replaceReaddressesTheDevice() throws Exception {
        MhpPlant plant = plantIndoors();
        MhpDevice old = new MhpDevice(); // as wired discovery stored it
        old.set_plantId(plant.get_idincrement());
        old.set_deviceAddr("1234501#9");
        old.set_name("Kitchen light");
        old.set_type(DeviceType.Light_switch.toString());
        old.set_cid(102003);
        old.set_id("102003");
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        // insertDevice returns the new row's id, which the final lookup uses to find this same row
        // after it is re-addressed.
        old.set_idIncrement(ds.insertDevice(old));
        ds.closeDatabase();
        List<GatewayServer.Device> network = StandIns.gateway.devices();
        network.add(GatewayServer.Device.light("7654301#9"));
        StandIns.gateway.setDevices(network);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpReplaceProcedureActivity.class);
        intent.putExtra(MhpUtilities.deviceLabel, old);
        intent.putExtra("current_plant", plant);
        intent.putExtra("REPLACE_DEVICE", true);
        Activity activity = Robolectric.buildActivity(MhpReplaceProcedureActivity.class, intent).setup().get();
        // A new product joins with its own address, which the old device is to take over.
        productSends("*13*33*7654301#9##");
        shown(activity).getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof NewProductFragment));
        MhpDevice moved = null;
        // The row is matched by id rather than by address, since the address is what changes. If
        // the row is gone, moved stays null and the next line throws.
        for (MhpDevice d : devices(plant))
            if (d.get_idIncrement() == old.get_idIncrement())
                moved = d;
        assertEquals("7654301#9", moved.get_deviceAddr());
        // The replacement must leave the gateway's network closed again.
        assertFalse(StandIns.gateway.isNetworkOpen());
    }
}
