/*
 * Exercises device control from the homepage tiles against GatewayServer. Each test calls
 * openHome, which logs in, stores four devices in the database, gives the gateway the same
 * configuration and waits until HomepageFragment has finished connecting. Helpers open a device
 * panel by clicking a tile in a pager's first grid, act on it and close it; each close checks that
 * the four tiles are still present and in order. Assertions read the gateway's Device fields
 * (level, motion) and the drawables the panels show through LoggedIn.waitFor, because commands and
 * status travel on other threads. Whether Wi-Fi is on decides whether the homepage must reach the
 * Indoor or the Outdoor location.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.device.control.DeviceFragment;
import com.weldatro.myhomeplay.device.control.EditItemFragment;
import com.weldatro.myhomeplay.device.control.LightFragment;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import gateway.GatewayServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Control of the stand-in's devices from the homepage tiles, indoors and outdoors, each panel closed with its close button; editing a device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    /**
     * Device addresses used by storeDevices, the gateway lookups and the tile-order check in
     * assertClosed.
     */
    static final String LIGHT = "1234501#9", DIMMER = "1234701#9", SHUTTER = "1234801#9", THERMO = "1234901#9";
    /**
     * Set anew by openHome in every test; the helpers look up fragments and containers through it.
     */
    MhpHomepageActivity activity;
    /**
     * The content_frame fragment captured once set-up has finished; grid and assertClosed search
     * its view for pagers and containers.
     */
    HomepageFragment home;

    /** The gateway runs before the app starts: its UPnP search finds it (a stand-in started later is not heard). */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    @Test
    public void indoorsTheTilesDriveLightDimmerShutterAndThermometer() throws Exception {
        openHome();

        GatewayServer.Device lamp = StandIns.gateway.device(LIGHT);
        // Returns with the light's panel still open and the lamp on, so the off click below starts
        // from a known state.
        View light = switchFirstLightOn(lamp);
        light.findViewById(R.id.main_button).performClick();
        // Both sides are checked: level 0 is what the gateway received, and the off selector is
        // what the panel shows.
        assertTrue("light off", LoggedIn.waitFor(() -> lamp.level == 0 && icon(light) == R.drawable.light_off_selector));
        close(light, R.id.light_container);

        // Tile 1 of the light pager is the dimmer, as the order LIGHT, DIMMER checked in
        // assertClosed requires.
        View dimmer = open(R.id.pager_light, 1, R.id.light_container);
        SeekBar bar = dimmer.findViewById(R.id.slidebar);
        // The seek bar listener's onStopTrackingTouch is called directly, as the end of a drag
        // would call it; the gateway must then hold level 6, which the message gives as 60%.
        bar.setProgress(6);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue("dimmer at 60%", LoggedIn.waitFor(() -> StandIns.gateway.device(DIMMER).level == 6 && icon(dimmer) == R.drawable.light_on_selector));
        close(dimmer, R.id.light_container);

        View shutter = open(R.id.pager_shutter, 0, R.id.shutter_container);
        GatewayServer.Device blind = StandIns.gateway.device(SHUTTER);
        shutter.findViewById(R.id.shutter_down).performClick();
        // Down must end with the shutter at level 0 and no longer moving.
        assertTrue("down", LoggedIn.waitFor(() -> blind.level == 0 && blind.motion == 0));
        shutter.findViewById(R.id.shutter_up).performClick();
        assertTrue("moving up", LoggedIn.waitFor(() -> blind.motion == 1));
        shutter.findViewById(R.id.shutter_stop).performClick();
        // After up and then stop, the check expects level 50 and motion 0.
        assertTrue("stopped half way", LoggedIn.waitFor(() -> blind.motion == 0 && blind.level == 50));
        int[] ids = {R.id.shutter_0, R.id.shutter_25, R.id.shutter_50, R.id.shutter_75, R.id.shutter_100};
        int[] pressed = {R.drawable.shutter_0_p, R.drawable.shutter_25_p, R.drawable.shutter_50_p, R.drawable.shutter_75_p, R.drawable.shutter_100_p};
        // Presets run from 100 down to 0: at i = 4 the expected level is 25 * 4 = 100 and the
        // pressed drawable is shutter_100_p, and at i = 0 it is level 0 with shutter_0_p.
        for (int i = 4; i >= 0; i--) {
            TextView preset = shutter.findViewById(ids[i]);
            preset.performClick();
            // Copied into per-iteration locals because the lambda below can capture only
            // effectively final values.
            int position = 25 * i, drawable = pressed[i];
            // A preset is done when the gateway shutter has stopped at its level and the preset's
            // left compound drawable was created from its pressed resource; the null check guards
            // the shadow lookup.
            assertTrue("position " + position, LoggedIn.waitFor(() -> blind.level == position && blind.motion == 0
                    && preset.getCompoundDrawables()[0] != null && shadowOf(preset.getCompoundDrawables()[0]).getCreatedFromResId() == drawable));
        }
        close(shutter, R.id.shutter_container);

        View thermo = open(R.id.pager_termo, 0, R.id.termo_container);
        TextView temperature = thermo.findViewById(R.id.temperature);
        assertTrue(LoggedIn.waitFor(() -> "21.5\u00B0C".equals(temperature.getText().toString())));
        // The gateway pushes an event for a different address to the app.
        StandIns.gateway.sendEvent("*#4*1235001#9*0*0300##"); // another thermometer's reading leaves this panel as it is
        // There is no change to wait for, so the loop idles and sleeps 20 × 50 ms, about one
        // second, giving a wrong update time to arrive before the text is checked as unchanged.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("21.5\u00B0C", temperature.getText().toString());
        // An event for THERMO itself must update the label, with 22.0°C expected for this frame.
        StandIns.gateway.sendEvent("*#4*" + THERMO + "*0*0220##");
        assertTrue(LoggedIn.waitFor(() -> "22.0\u00B0C".equals(temperature.getText().toString())));
        close(thermo, R.id.termo_container);
    }

    @Test
    public void outdoorsTheLightGoesThroughThePortalRelayAndThePollShowsItsState() throws Exception {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi disabled, openHome skips the UPnP wait and expects the Outdoor location.
        openHome();
        GatewayServer.Device lamp = StandIns.gateway.device(LIGHT);
        View light = switchFirstLightOn(lamp);
        // Writing the Device field changes the gateway's state without any command from the app,
        // so only the app's own poll can make the icon follow.
        lamp.level = 0; // switched off at the wall: the next poll shows it
        assertTrue("poll", LoggedIn.waitFor(() -> icon(light) == R.drawable.light_off_selector));
    }

    @Test
    public void renamingAndRecolouringADeviceSavesItAndUploadsTheConfiguration() throws Exception {
        openHome();
        // cancelling the edit screen flips back to the panel, which closes once the flip is over (450 ms)
        View edit = edit(open(R.id.pager_light, 0, R.id.light_container));
        // Cancel on the edit screen must bring back the light's panel, not close the container at
        // once.
        edit.findViewById(R.id.btn_close).performClick();
        // The container must hold a resumed LightFragment for LIGHT again instead of
        // EditItemFragment.
        assertTrue("back to the panel", LoggedIn.waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentById(R.id.light_container);
            return f instanceof LightFragment && f.isResumed() && LIGHT.equals(((LightFragment) f).getDevice().get_deviceAddr());
        }));
        // Advances the main looper's clock by exactly the 450 ms flip, so the panel's delayed
        // close can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertClosed(R.id.light_container);

        edit = edit(open(R.id.pager_light, 0, R.id.light_container));
        ((EditText) edit.findViewById(R.id.new_item_name)).setText("Pantry");
        GridView colours = edit.findViewById(R.id.colors_list);
        // Blue's grid position is its index in MhpUtilities.colorNames, passed as both position
        // and id.
        int blue = MhpUtilities.colorNames.indexOf("blue");
        colours.performItemClick(colours.getAdapter().getView(blue, null, colours), blue, blue);
        // Snapshot taken before saving; the save is detected by the gateway's zip bytes changing.
        byte[] before = StandIns.gateway.configZip();
        edit.findViewById(R.id.choose_back).performClick();
        assertTrue("uploaded", LoggedIn.waitFor(() -> !Arrays.equals(before, StandIns.gateway.configZip())));
        // The uploaded archive must give the light's address the new description.
        assertTrue(archive(StandIns.gateway.configZip()).contains("descr=\"Pantry\" where=\"" + LIGHT + "\""));
        // The database is also read directly, so the save is checked locally as well as on the
        // gateway; the first plant is the one storeDevices filled.
        PlantDataSource ds = new PlantDataSource(activity);
        ds.openDatabase();
        MhpDevice saved = null;
        for (MhpDevice d : ds.findDevicesByPlant(ds.findAllPlants().get(0).get_idincrement()))
            if (d.get_deviceAddr().equals(LIGHT))
                saved = d;
        ds.closeDatabase();
        // If no device had LIGHT's address, saved stays null and this line throws
        // NullPointerException instead of failing an assertion.
        assertEquals("Pantry", saved.get_name());
        assertEquals("blue", saved.get_iconColor());
    }

    /**
     * Returns the UTF-8 text of the first entry named MhpUtilities.archiveFileName, or the empty
     * string when no entry has that name, so callers' contains checks then fail.
     */
    static String archive(byte[] zip) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // getNextEntry positions the stream at each entry's data, so readAllBytes reads only
            // the matching entry.
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
                if (e.getName().equals(MhpUtilities.archiveFileName))
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return "";
    }

    /**
     * Shared set-up for every test: log in, firmware 1.5.0, devices in the database and on the
     * gateway, then the homepage built and made visible.
     */
    void openHome() throws Exception {
        android.content.Intent intent = LoggedIn.logIn("Control home");
        StandIns.gateway.setFirmwareVersion("1", "5", "0"); // manages the certificates (older firmware blocks editing indoors)
        // Stored before the homepage is built, so the homepage loads exactly these four devices.
        storeDevices();
        if (wifi()) // indoors, the location the homepage reads needs the gateway that UPnP finds
            assertTrue("UPnP found the gateway", LoggedIn.waitForGatewayFound());
        // visible() goes beyond setup()'s create, start and resume and makes the activity's window
        // visible for the panels that open later.
        activity = Robolectric.buildActivity(MhpHomepageActivity.class, intent).setup().visible().get();
        Location where = wifi() ? Location.Indoor : Location.Outdoor;
        // The Wi-Fi state chooses the expected Location; the wait fails if the application settles
        // on the other one.
        assertTrue("location " + where, LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == where));
        // Ready means the content frame holds HomepageFragment and its connecting indicator is
        // GONE.
        assertTrue("setup finished", LoggedIn.waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof HomepageFragment && f.getView().findViewById(R.id.connetting).getVisibility() == View.GONE;
        }));
        home = (HomepageFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Clicks the tile in the pager's first page; returns the panel that opens in the container. */
    View open(int pager, int tile, int container) throws Exception {
        // Only the pager's first page is searched, so the tile index must lie on that page.
        GridView grid = grid(pager);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        // The tile's address is read from the adapter, so the wait matches a panel for this exact
        // device and not one left from before.
        String where = ((MhpDevice) grid.getAdapter().getItem(tile)).get_deviceAddr();
        assertTrue(LoggedIn.waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentById(container);
            return f != null && f.isResumed() && where.equals(((DeviceFragment) f).getDevice().get_deviceAddr());
        }));
        return activity.getFragmentManager().findFragmentById(container).getView();
    }

    /** Opens the first light's panel with the lamp off and switches it on there. */
    View switchFirstLightOn(GatewayServer.Device lamp) throws Exception {
        // Forces the lamp off first, so the panel must show the off icon before the click switches
        // it on.
        lamp.level = 0;
        View light = open(R.id.pager_light, 0, R.id.light_container);
        assertTrue("shows off", LoggedIn.waitFor(() -> icon(light) == R.drawable.light_off_selector));
        light.findViewById(R.id.main_button).performClick();
        assertTrue("light on", LoggedIn.waitFor(() -> lamp.level == 1 && icon(light) == R.drawable.light_on_selector));
        return light;
    }

    /** Clicks the panel's close button: the homepage takes the panel out of its container and keeps its tiles. */
    void close(View panel, int container) throws Exception {
        panel.findViewById(R.id.btn_close).performClick();
        assertClosed(container);
    }

    void assertClosed(int container) throws Exception {
        // Both must hold: no fragment left in the container and no leftover child views in it.
        assertTrue("closed", LoggedIn.waitFor(() -> activity.getFragmentManager().findFragmentById(container) == null
                && ((ViewGroup) home.getView().findViewById(container)).getChildCount() == 0));
        java.util.List<String> tiles = new java.util.ArrayList<>();
        // Reads the first page of each pager in order; the combined list must equal the four
        // addresses storeDevices inserted, so no tile was lost, duplicated or reordered.
        for (int pager : new int[] {R.id.pager_light, R.id.pager_shutter, R.id.pager_termo}) {
            GridView grid = grid(pager);
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
                tiles.add(((MhpDevice) grid.getAdapter().getItem(i)).get_deviceAddr());
        }
        // Closing a panel must leave the homepage fragment itself resumed.
        assertTrue(home.isResumed());
        assertEquals(Arrays.asList(LIGHT, DIMMER, SHUTTER, THERMO), tiles);
    }

    /** Clicks the panel's edit button; returns the edit screen that flips in. */
    View edit(View panel) throws Exception {
        // On a panel choose_back opens the edit screen; on the edit screen the same id saves.
        panel.findViewById(R.id.choose_back).performClick();
        // The edit screen replaces the panel in light_container, so this helper serves only light
        // panels.
        assertTrue(LoggedIn.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.light_container) instanceof EditItemFragment));
        return activity.getFragmentManager().findFragmentById(R.id.light_container).getView();
    }

    GridView grid(int pager) {
        // Child 0 of the ViewPager is taken as its first page; that page's gridview holds the
        // tiles.
        return ((ViewPager) home.getView().findViewById(pager)).getChildAt(0).findViewById(R.id.gridview);
    }

    static boolean wifi() {
        // Read from the application's WifiManager, which the outdoor test switches off before
        // openHome.
        return ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * Identifies the main button's drawable by the resource it was created from, or 0 when the
     * button has no drawable.
     */
    static int icon(View panel) {
        android.graphics.drawable.Drawable d = ((ImageButton) panel.findViewById(R.id.main_button)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Gives the synced plant the stand-in's devices in the database and the gateway the same configuration (XmlFilesManager's zip). */
    static void storeDevices() {
        Context app = RuntimeEnvironment.getApplication();
        PlantDataSource ds = new PlantDataSource(app);
        ds.openDatabase();
        // Uses the first plant synced at login; its idincrement row id links the devices to it.
        long row = ds.findAllPlants().get(0).get_idincrement();
        // The plant's existing devices are deleted first, so every test starts from exactly these
        // four.
        for (MhpDevice d : ds.findDevicesByPlant(row))
            ds.deleteDevice(d);
        // Each row gives address, name (also the description), type, icon, and one value used for
        // both cid and id.
        String[][] devices = {{LIGHT, "Kitchen", "Light_switch", "light", "102003"}, {DIMMER, "Sofa", "Dimmer_switch", "light", "102001"},
                {SHUTTER, "Window", "Shutter_switch", "shutter", "103003"}, {THERMO, "Hall", "Thermometer", "termo", "108401"}};
        for (String[] d : devices) {
            MhpDevice device = new MhpDevice();
            device.set_plantId(row);
            device.set_deviceAddr(d[0]);
            device.set_name(d[1]);
            device.set_description(d[1]);
            device.set_type(d[2]);
            device.set_icon(d[3]);
            // Every device starts red, so the edit test's blue is a real change.
            device.set_iconColor("red");
            device.set_cid(Long.parseLong(d[4]));
            device.set_id(d[4]);
            ds.insertDevice(device);
        }
        ds.closeDatabase();
        XmlFilesManager files = new XmlFilesManager(app);
        // The gateway receives the zip built from these same rows, so its configuration matches
        // the app's before any edit and later uploads are compared against it.
        StandIns.gateway.setConfigZip(files.zipConfigFiles(files.collectConfigFiles(row)).toByteArray());
    }
}
