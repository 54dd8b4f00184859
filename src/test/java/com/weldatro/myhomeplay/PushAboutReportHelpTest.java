/*
 * Drives four app features under Robolectric and checks their visible results through shadows. A
 * push broadcast is followed to the service it starts, which is then run by hand until one
 * notification appears. The about screen is checked for its version text, its logging switch and
 * its database export. The drawer's bug report page is checked for when its send button is enabled
 * and for what it logs and shows, and the drawer's help item for the browser intent it starts. Two
 * tests clear ApiConstants.secureEnabled and restore it in finally, so the help test still sees it
 * set and counts five drawer rows.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpAboutActivity;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.dialog.BugReportFragment;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;
import com.weldatro.myhomeplay.utility.MhpGcmIntentService;

import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Push message, about, bug report and help. */
@RunWith(RobolectricTestRunner.class)
public class PushAboutReportHelpTest {

    @Test
    public void pushBroadcastEndsInNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the package category make the broadcast reach the app's push receiver,
        // and the message extra is what the notification must show.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", "Shutter left open");
        app.sendBroadcast(push);
        // Idling runs the receiver. The service start it makes is recorded by Robolectric, not
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toService;
        // Other services may have been started first, so recorded starts are taken and dropped
        // until the one for MhpGcmIntentService.
        do
            toService = shadowOf(app).getNextStartedService();
        while (!toService.getComponent().getClassName().equals(MhpGcmIntentService.class.getName()));

        // The recorded intent is replayed into the service by hand, because the shadow only
        // recorded the start.
        Robolectric.buildService(MhpGcmIntentService.class, toService).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits, since the notification may appear only after startCommand returns.
        assertTrue(LoggedIn.waitFor(() -> shadowOf(notifications).size() == 1));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Shutter left open", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aboutShowsVersionSwitchesLoggingAndExportsDatabases() throws Exception {
        ApiConstants.secureEnabled = false;
        try {
            Application app = RuntimeEnvironment.getApplication();
            PlantDataSource ds = new PlantDataSource(app);
            ds.openDatabase();
            // Opening and closing once makes the database file exist before the backup step.
            ds.closeDatabase();
            PlantDataSource.backupDatabase(app);
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The downloads folder is created up front, so the export click below can write both
            // database files into it.
            downloads.mkdirs();

            MhpAboutActivity about = Robolectric.buildActivity(MhpAboutActivity.class).setup().get();
            assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

            CheckBox logging = about.findViewById(R.id.loggingPref);
            assertFalse(logging.isChecked());
            // The first click turns logging on. After it, a debug line reaches the log and the LE
            // preference in ULP is true.
            logging.performClick();
            // The log is cleared after the click, so only this test's lines count under the tag.
            ShadowLog.clear();
            Logger.debug("AboutTest", "on");
            assertEquals(1, ShadowLog.getLogsForTag("AboutTest").size());
            assertTrue(app.getSharedPreferences("ULP", Context.MODE_PRIVATE).getBoolean("LE", false));
            // After the second click the error line is not logged, so the count stays at 1, and LE
            // reads false.
            logging.performClick();
            Logger.error("AboutTest", "off");
            assertEquals(1, ShadowLog.getLogsForTag("AboutTest").size());
            assertFalse(app.getSharedPreferences("ULP", Context.MODE_PRIVATE).getBoolean("LE", true));

            // The image click is the export, and each exported copy must match its database file
            // byte for byte.
            about.findViewById(R.id.imageView2).performClick();
            for (String name : new String[] {"plantSQLite", "plantGwSQLite"})
                assertArrayEquals(name, Files.readAllBytes(app.getDatabasePath(name).toPath()),
                        Files.readAllBytes(new File(downloads, name).toPath()));
        } finally {
            ApiConstants.secureEnabled = true;
        }
    }

    @Test
    public void bugReportNeedsDescriptionAndIsSent() throws Exception {
        ApiConstants.secureEnabled = false;
        try {
            MhpHomepageActivity home = Robolectric.buildActivity(MhpHomepageActivity.class)
                    .setup().get();
            ListView drawer = home.findViewById(R.id.left_drawer);
            // Row 5 is the bug report item, which is present only because secureEnabled is
            // cleared. performItemClick takes the row's view, its position and its id.
            drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
            LoggedIn.waitFor(() -> home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof BugReportFragment);
            android.view.View page = home.getFragmentManager().findFragmentById(R.id.content_frame).getView();
            EditText description = page.findViewById(R.id.bugDescription);
            android.view.View send = page.findViewById(R.id.send);
            // Send stays disabled until there is a description.
            assertFalse(send.isEnabled());

            description.setText("Lights blink");
            assertTrue(send.isEnabled());
            ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
            assertFalse(send.isEnabled());
            ((EditText) page.findViewById(R.id.email)).setText("me@example.com");
            assertTrue(send.isEnabled());
            // Clearing the description disables send even with the email given.
            description.setText("");
            assertFalse(send.isEnabled());

            description.setText("Lights blink");
            ShadowLog.clear();
            // Sending writes the report to the log under BugReport, and the test reads the first
            // entry since the clear.
            send.performClick();
            String report = ShadowLog.getLogsForTag("BugReport").get(0).msg;
            // The report starts with the description, followed by a reply line holding the email
            // entered above.
            assertTrue(report, report.startsWith("Lights blink\nReply to: me@example.com"));
            assertEquals(home.getString(R.string.report_sent_correctly),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString());
            // Dismissing the confirmation, once the looper runs, brings the content frame back to
            // the plant home page.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_center).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PlantHomeFragment);
        } finally {
            ApiConstants.secureEnabled = true;
        }
    }

    @Test
    public void helpOpensItsUrl() throws Exception {
        MhpHomepageActivity home = Robolectric.buildActivity(MhpHomepageActivity.class)
                .setup().get();
        ListView drawer = home.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount()); // no bug report item while secureEnabled
        // Row 3 is help. The click starts a view intent for the help page, and the shadow records
        // it.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.help.example/productDetail.action?productId=061", browser.getDataString());
    }
}
