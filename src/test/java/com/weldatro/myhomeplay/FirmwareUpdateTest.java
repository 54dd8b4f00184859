package com.weldatro.myhomeplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareDownloadCompleteFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareInstalledFragment;
import com.weldatro.myhomeplay.firmwareupdate.FwUpgradeFragment;

import gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J30: the gateway offers a newer firmware; the homepage's FirmwareUpdater shows the new-firmware dialog,
 * starts the download (progress banner), shows the release notes, runs the upgrade steps and the installed
 * screen returns to the plant.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @Test
    public void newerFirmwareIsDownloadedAndInstalled() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.start(RuntimeEnvironment.getApplication());
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        System.out.println("T14 found before login: " + LoggedIn.waitFor(() -> StandIns.gateway.deviceId().equals(MhpApplication.getInstance().getGatewayName())));
        Intent home = LoggedIn.logIn("Firmware flat");
        GatewayServer gw = StandIns.gateway;
        gw.setFirmwareVersion("1", "5", "0");
        gw.setNewFirmwareVersion("1", "6", "0");
        gw.setUpgradeStatus(2);
        gw.setReleaseNotes("1.6.0", "Version 1.6.0: faster uploads");
        gw.setStepMillis(3000);
        try {
            assertTrue(LoggedIn.waitForGatewayFound());
            MhpHomepageActivity activity = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().visible().get();
            assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogView
                    && ShadowDialog.getLatestDialog().isShowing()));
            AlertDialogView dialog = (AlertDialogView) ShadowDialog.getLatestDialog();
            dialog.getRightButton().performClick();

            HomepageFragment page = (HomepageFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
            TextView percent = page.getView().findViewById(R.id.total);
            assertTrue(LoggedIn.waitFor(() -> "0%".equals(percent.getText().toString())));
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.description_lay).getVisibility());
            assertTrue(LoggedIn.waitFor(() -> "50%".equals(percent.getText().toString())));

            assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FirmwareDownloadCompleteFragment
                    && text(shown(activity), R.id.scroll_text).contains("faster uploads")));
            shown(activity).getView().findViewById(R.id.ok).performClick();

            assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FwUpgradeFragment
                    && text(shown(activity), R.id.step).equals(" 1 ") && text(shown(activity), R.id.total).equals(" 2")));
            assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FwUpgradeFragment && text(shown(activity), R.id.step).equals(" 2 ")));
            assertTrue(LoggedIn.waitFor(() -> shown(activity) instanceof FirmwareInstalledFragment));
            assertArrayEquals(new String[] {"1", "6", "0"}, gw.firmwareVersion());

            shown(activity).getView().findViewById(R.id.ok).performClick();
            Intent plant = shadowOf(activity).getNextStartedActivity();
            assertEquals(MhpHomepageActivity.class.getName(), plant.getComponent().getClassName());
            assertTrue(plant.getLongExtra("installation_selected", -1) > 0);
            assertTrue(plant.getBooleanExtra("noUpdate", false));
        } finally {
            gw.setStepMillis(300);
            gw.setFirmwareVersion("1", "0", "3");
            gw.setUpgradeStatus(1);
        }
    }

    private static Fragment shown(MhpHomepageActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Fragment fragment, int id) {
        return fragment.getView() == null ? "" : ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
