/*
 * Checks the firmware-update path against GatewayServer and the portal. The main test builds the
 * homepage three times with different gateway firmware and upgrade status. Firmware 1.4.1 with
 * status 2 records an update but shows no dialog; 1.5.0 with status 1 shows nothing. Status 2 then
 * shows the dialog that leads through download progress, release notes, two upgrade steps and the
 * installed screen. Other tests check that an outdoor version answer ends a
 * FirmwareVersionController request, the threshold in FirmwareUpdater.isVersionNewer, and the page
 * each upgrade-status frame makes a directly driven FirmwareUpdater show.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.firmware.FirmwareVersionController;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareDownloadCompleteFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareInstalledFragment;
import com.weldatro.myhomeplay.firmwareupdate.FwUpgradeFragment;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.FirmwareStatus;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import gateway.GatewayServer;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gateway offers a newer firmware; the homepage's FirmwareUpdater shows the new-firmware dialog,
 * starts the download (progress banner), shows the release notes, runs the upgrade steps and the installed
 * screen returns to the plant. For firmware up to 1.4.1, or with no update, nothing is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /** The gateway runs before the app starts, as at home: the app's UPnP search finds it. */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    @Test
    public void newerFirmwareIsDownloadedAndInstalled() throws Exception {
        // StandIns.start is given the application and Wi-Fi is turned on; the wait below passes
        // only once the app reports the gateway's device ID as its gateway name.
        StandIns.start(RuntimeEnvironment.getApplication());
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        assertTrue(LoggedIn.waitFor(() -> StandIns.gateway.deviceId().equals(MhpApplication.getInstance().getGatewayName())));
        Intent home = LoggedIn.logIn("Firmware flat");
        GatewayServer gw = StandIns.gateway;
        gw.setNewFirmwareVersion("1", "6", "0");
        gw.setReleaseNotes("1.6.0", "Version 1.6.0: faster uploads");
        gw.setStepMillis(3000);
        // an update for firmware up to 1.4.1 (no certificates) is not offered here: the plant records it
        gw.setFirmwareVersion("1", "4", "1");
        // Status 2 with firmware 1.4.1: the plant must record the update, yet no dialog may
        // appear.
        gw.setUpgradeStatus(2);
        // Each of the first two builds gets its own copy of the login intent; the final build uses
        // home itself.
        ActivityController<MhpHomepageActivity> old = Robolectric.buildActivity(MhpHomepageActivity.class, new Intent(home)).setup().visible();
        // Waits until the update is recorded and the homepage has finished connecting, then checks
        // the certificate flag and that no dialog was shown.
        assertTrue(LoggedIn.waitFor(() -> ((HomepageFragment) shown(old.get())).plant.isFirmwareUpdateAvailable()
                && shown(old.get()).getView().findViewById(R.id.connetting).getVisibility() == View.GONE));
        assertTrue(((HomepageFragment) shown(old.get())).plant.isFirmwareNotManagingIxralinCertificates());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Each homepage is paused, stopped and destroyed before the next is built, so only one is
        // live at a time.
        old.pause().stop().destroy();

        // running normally: nothing is offered, the banner stays hidden and the plant opens
        gw.setFirmwareVersion("1", "5", "0");
        gw.setUpgradeStatus(1);
        ActivityController<MhpHomepageActivity> first = Robolectric.buildActivity(MhpHomepageActivity.class, new Intent(home)).setup().visible();
        // A bare "%" in the total label means no download percent has been set; with the indicator
        // GONE, set-up is over.
        assertTrue(LoggedIn.waitFor(() -> text(shown(first.get()), R.id.total).equals("%")
                && shown(first.get()).getView().findViewById(R.id.connetting).getVisibility() == View.GONE));
        assertEquals(View.GONE, shown(first.get()).getView().findViewById(R.id.description_lay).getVisibility());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        first.pause().stop().destroy();

        gw.setUpgradeStatus(2);
        MhpHomepageActivity activity = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().visible().get();
        // The update dialog is found in the shadow's dialog list; its right button accepts the
        // update.
        assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogView
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialogView dialog = (AlertDialogView) ShadowDialog.getLatestDialog();
        dialog.getRightButton().performClick();

        HomepageFragment page = (HomepageFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        TextView percent = page.getView().findViewById(R.id.total);
        // Progress starts at 0% in the visible description_lay banner and must reach 50%.
        assertTrue(LoggedIn.waitFor(() -> "0%".equals(percent.getText().toString())));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.description_lay).getVisibility());
        assertTrue(LoggedIn.waitFor(() -> "50%".equals(percent.getText().toString())));

        // Once the download is over, the release-notes screen must show the notes set on the
        // gateway.
        assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FirmwareDownloadCompleteFragment
                && text(shown(activity), R.id.scroll_text).contains("faster uploads")));
        shown(activity).getView().findViewById(R.id.ok).performClick();

        // Steps read " 1 " of " 2", spaces included, before step 2 and then the installed screen
        // follow.
        assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FwUpgradeFragment
                && text(shown(activity), R.id.step).equals(" 1 ") && text(shown(activity), R.id.total).equals(" 2")));
        assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FwUpgradeFragment && text(shown(activity), R.id.step).equals(" 2 ")));
        assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FirmwareInstalledFragment));
        // The gateway now reports the version offered at the start.
        assertArrayEquals(new String[] {"1", "6", "0"}, gw.firmwareVersion());

        shown(activity).getView().findViewById(R.id.ok).performClick();
        Intent plant = shadowOf(activity).getNextStartedActivity();
        assertEquals(MhpHomepageActivity.class.getName(), plant.getComponent().getClassName());
        // OK returns to the homepage with a positive plant id and noUpdate set to true.
        assertTrue(plant.getLongExtra("installation_selected", -1) > 0);
        assertTrue(plant.getBooleanExtra("noUpdate", false));
    }

    /** Outdoors the portal relays the version frame and the ACK: that ends the request, so its 35 s timer reports no error afterwards. */
    @Test
    public void outdoorVersionAnswerEndsTheRequest() throws Exception {
        LoggedIn.logIn("Home");
        MhpGateway away = new MhpGateway();
        away.setMacAddress("000350FFFFFF");
        // With this gateway set as the current one, the application must report Outdoor.
        MhpApplication.getInstance().setCurrentGateway(away);
        assertEquals(Location.Outdoor, MhpApplication.getInstance().getLocation());
        // The controller gets the portal's gateway ID for the first logged-in plant as a string,
        // and null as its second argument.
        FirmwareVersionController versions = new FirmwareVersionController(String.valueOf(StandIns.portal.gatewayOf(LoggedIn.plantIds[0])), null);
        // Copy-on-write lists because the listener is called from the network thread while the
        // test reads them.
        List<ChannelResult> results = new CopyOnWriteArrayList<>();
        List<Object> frames = new CopyOnWriteArrayList<>();
        versions.addListener(new ChannelListener() {
            public void onDeviceReceived(ChannelResult value) { results.add(value); }
            public void onFrame(OpenMode mode, Object value) { frames.add(value); }
        });
        versions.requestFirmwareVersion();
        // Exactly one result and one frame must arrive from the relayed answer.
        assertTrue(LoggedIn.waitFor(() -> results.size() == 1 && frames.size() == 1));
        assertFalse(results.get(0).isError());
        // what the controller's timer does 35 s after the request
        versions.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_ConnNotAvailable));
        assertEquals(1, results.size());
    }

    /** The gateway's firmware manages the certificates (the update dialog's rule) only after 1.4.1. */
    @Test
    public void versionNewerThan141() {
        // The threshold is strictly above 1.4.1: 1.4.2 and 1.5.0 pass, 1.4.1, 1.3.9 and 0.9.9 do
        // not, and 2.0.0 passes through its higher major number.
        assertTrue(FirmwareUpdater.isVersionNewer(2, 0, 0));
        assertTrue(FirmwareUpdater.isVersionNewer(1, 5, 0));
        assertTrue(FirmwareUpdater.isVersionNewer(1, 4, 2));
        assertFalse(FirmwareUpdater.isVersionNewer(1, 4, 1));
        assertFalse(FirmwareUpdater.isVersionNewer(1, 3, 9));
        assertFalse(FirmwareUpdater.isVersionNewer(0, 9, 9));
    }

    /** Upgrade status (WHO 130, dimension 1) values and what the updater shows for each. */
    @Test
    public void upgradeStatusStepsShowTheirPages() throws Exception {
        // A plant and gateway built by hand, without logging in; the homepage starts with the
        // plant as its current_plant extra.
        MhpPlant plant = new MhpPlant();
        plant.set_idincrement(7);
        plant.set_name("Flat");
        MhpGateway gateway = new MhpGateway();
        gateway.set_gatewayID(2);
        ActivityController<MhpHomepageActivity> controller = Robolectric.buildActivity(MhpHomepageActivity.class,
                new Intent().putExtra("current_plant", plant)).setup();
        MhpHomepageActivity activity = controller.get();
        List<String> percents = new ArrayList<>();
        // Download percentages go out as local broadcasts, so collecting them shows the value a
        // downloading frame produces.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                percents.add(intent.getStringExtra("percent"));
            }
        }, new IntentFilter("com.legrand.UPDATE_DOWNLOAD"));
        // The updater is driven only through status() here, not by the gateway.
        FirmwareUpdater updater = new FirmwareUpdater(plant, gateway, activity);
        try {
            // install ok with no status seen before, and install ko (corrupted recovery): back to the plant
            status(updater, "*#130**1*6*0*1*6*0##");
            Intent next = shadowOf(activity).getNextStartedActivity();
            // 7 is the idincrement set on the plant above.
            assertEquals(7, next.getLongExtra("installation_selected", -1));
            // The default true makes the check fail if the extra is missing.
            assertFalse(next.getBooleanExtra("recevery_corrupted", true));
            status(updater, "*#130**1*7*0*1*5*0##");
            // The default false makes the check fail if the extra is missing.
            assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("recevery_corrupted", false));
            // downloading without a percent counts as 0 %
            status(updater, "*#130**1*3*0*0*2048##");
            // Exactly one broadcast, carrying "0".
            assertEquals(Arrays.asList("0"), percents);
            // updating: step of total, then installed
            status(updater, "*#130**1*5*3*4##");
            assertEquals(" 3 ", text(shown(activity), R.id.step));
            assertEquals(" 4", text(shown(activity), R.id.total));
            status(updater, "*#130**1*6*0*1*6*0##");
            // The same frame as the first call now shows the success description, because an
            // updating status was seen before it.
            assertEquals(activity.getString(R.string.installation_success), text(shown(activity), R.id.description));
            // broken, not running normally: failure pages
            status(updater, "*#130**1*8##");
            assertEquals(activity.getString(R.string.installation_lost), text(shown(activity), R.id.error_dscr));
            status(updater, "*#130**1*9##");
            assertEquals(activity.getString(R.string.installation_not_running_normally), text(shown(activity), R.id.error_dscr));
        } finally {
            // Runs in finally, so the updater is closed even when an assertion fails.
            updater.closeUpdater();
            controller.pause().stop().destroy(); // its updater receiver would answer the next test's broadcasts too
        }
    }

    private static void status(FirmwareUpdater updater, String frame) {
        // Unchecked cast: every frame passed in must parse to an EventStatusDimension.
        EventStatusDimension message = (EventStatusDimension) MhpUtilities.parseOpenMessage(frame);
        updater.onNotifyValue(FirmwareStatus.fromValue(Integer.parseInt(message.getDimValues()[0])), message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whatever fragment content_frame holds at the moment, or null.
     */
    private static Fragment shown(MhpHomepageActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Fragment fragment, int id) {
        // Returns the empty string while the fragment has no view, so polling callers can compare
        // text without a null check.
        return fragment.getView() == null ? "" : ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
