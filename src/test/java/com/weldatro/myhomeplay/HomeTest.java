/*
 * A single Robolectric test runs the homepage from log-in to an opened plant. StandIns.servers()
 * starts once for the class, and the firmware version goes back to 1.0.3 after each test. The test
 * lists two plants, waits until UPnP finds the gateway, opens the first plant, and checks the
 * plant's devices and the frames the gateway received.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import java.util.List;

/** The homepage lists the portal's plants; opening one runs the setup flow against the gateway and shows its devices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The gateway runs before the app starts, as at home: the app's UPnP search finds it. */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    @After
    public void oldFirmwareAgain() {
        // Other tests rely on 1.0.3, so the newer version set here must not stay.
        StandIns.gateway.setFirmwareVersion("1", "0", "3");
    }

    @Test
    public void homepageListsPlantsAndOpensOneWithItsDevices() throws Exception {
        // LoggedIn.logIn loads only the first plant, "Home", with a configuration zip holding a
        // light and a shutter.
        Intent home = LoggedIn.logIn("Home", "Holiday flat");
        // firmware after 1.4.1 manages the vendor certificates: configuration from the gateway, then date/time
        StandIns.gateway.setFirmwareVersion("1", "5", "0");
        MhpHomepageActivity activity = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof PlantHomeFragment);
        GridView grid = shown.getView().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid keeps the order of the names passed to logIn, so position 1 is "Holiday flat".
        assertEquals("Holiday flat", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.plant_name_1)).getText().toString());

        // The wait happens before the tap so that opening the plant uses the gateway already
        // found.
        assertTrue("UPnP found the gateway", LoggedIn.waitForGatewayFound());
        // Only frames received after this count are checked below.
        int framesBefore = StandIns.gateway.receivedFrames().size();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((AlertDialogView) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        assertEquals(LoggedIn.plantIds[0] + "", PreferenceManager.getDefaultSharedPreferences(activity).getString("default_plant_pid", ""));

        // Opening is done when the connetting overlay exists and is gone.
        assertTrue(LoggedIn.waitFor(() -> activity.findViewById(R.id.connetting) != null
                && activity.findViewById(R.id.connetting).getVisibility() == View.GONE));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomepageFragment);
        // One page each for the light and the shutter from the uploaded configuration.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_light)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_shutter)).getAdapter().getCount());
        List<String> frames = StandIns.gateway.receivedFrames().subList(framesBefore, StandIns.gateway.receivedFrames().size());
        // The first assert needs this exact frame and the second one only its prefix.
        assertTrue(frames.toString(), frames.contains("*#13**16##"));
        assertTrue(frames.toString(), frames.stream().anyMatch(f -> f.startsWith("*#13**#22*")));
    }
}
