/*
 * Deletes one device from the installation recap screen and checks that the configuration zip held
 * by the gateway server changes and no longer lists it. The gateway is started once for the class,
 * so UPnP discovery can find it. The test raises its firmware to 1.5.0, and @After sets it back to
 * 1.0.3. The path runs homepage, action-bar right button, recap activity, expanding the device's
 * group, building its child row, and the delete control confirmed in the dialog; the local
 * database is checked last.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpMyInstallationRecapActivity;
import com.weldatro.myhomeplay.archive.PlantZip;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/** Deleting a product removes it and uploads the new configuration, which the gateway then holds. */
@RunWith(RobolectricTestRunner.class)
public class DeleteProductTest {

    /** The gateway runs before the app starts, as at home: the app's UPnP search finds it. */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    @After
    public void oldFirmwareAgain() {
        // StandIns.gateway is reached through the class and outlives this test, so without this
        // reset the 1.5.0 set below would carry into later tests.
        StandIns.gateway.setFirmwareVersion("1", "0", "3");
    }

    @Test
    public void deletingProductUploadsConfigurationWithoutIt() throws Exception {
        Intent home = LoggedIn.logIn("Home");
        // The firmware is raised before the homepage is built, so the homepage reads 1.5.0 and not
        // the value left by @After.
        StandIns.gateway.setFirmwareVersion("1", "5", "0");
        assertTrue("UPnP found the gateway", LoggedIn.waitForGatewayFound());
        Activity homepage = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().get();
        // The connecting indicator going GONE marks the end of the homepage's set-up; only then is
        // the snapshot below a stable baseline.
        assertTrue(LoggedIn.waitFor(() -> homepage.findViewById(R.id.connetting).getVisibility() == View.GONE));
        // Byte snapshot of the current configuration; the upload is later detected by the zip
        // bytes differing from it.
        byte[] before = StandIns.gateway.configZip();
        homepage.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        Intent recap = shadowOf(homepage).getNextStartedActivity();
        assertEquals(MhpMyInstallationRecapActivity.class.getName(), recap.getComponent().getClassName());

        Activity products = Robolectric.buildActivity(MhpMyInstallationRecapActivity.class, recap).setup().get();
        ExpandableListView list = products.findViewById(R.id.lv_installation_mngmt_smartactions);
        int light = -1;
        // Scans every group position for an MhpDevice with the light's address; groups that are
        // not devices are skipped, and the last match found wins.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            if (list.getExpandableListAdapter().getGroup(g) instanceof MhpDevice
                    && "1234501#9".equals(((MhpDevice) list.getExpandableListAdapter().getGroup(g)).get_deviceAddr()))
                light = g;
        assertTrue(light >= 0);
        list.expandGroup(light);
        shadowOf(Looper.getMainLooper()).idle();
        // Asks the adapter to build the first child row of the expanded group; the delete control
        // is looked up straight after.
        list.getExpandableListAdapter().getChildView(light, 0, true, null, list);
        shadowOf(Looper.getMainLooper()).idle();
        products.findViewById(R.id.delete_text).performClick();
        ((AlertDialogView) ShadowDialog.getLatestDialog()).getRightButton().performClick();

        // The upload crosses the network asynchronously, so the test polls until the gateway's zip
        // differs from the snapshot.
        assertTrue(LoggedIn.waitFor(() -> !Arrays.equals(before, StandIns.gateway.configZip())));
        // readZip maps entry names to contents; only the archive file is decoded and inspected.
        String archive = new String(new PlantZip().readZip(new ByteArrayInputStream(StandIns.gateway.configZip()))
                .get(MhpUtilities.archiveFileName));
        // The light's address must be gone while another device's address stays, so the upload
        // removed one entry and did not empty the list.
        assertFalse(archive, archive.contains("1234501#9"));
        assertTrue(archive, archive.contains("1234801#9"));
        // Exactly one device must remain in the local database for the first plant.
        assertEquals(1, LoggedIn.devices(LoggedIn.plants().get(0).get_idincrement()).size());
    }
}
