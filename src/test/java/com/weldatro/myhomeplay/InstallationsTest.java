/*
 * Robolectric tests for the installations page and the installation settings screen. The first two
 * tests open the homepage on item_selected 1 and check the plant list, its tap and Back. The third
 * drives invite twice with the same address, mixed case the first time, and checks that the portal
 * keeps a single invitation. text reads a user row's label from the users list adapter.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpMyInstallationSetupActivity;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;
import com.weldatro.myhomeplay.gateway.setup2.InstallationSetupFragment;
import com.weldatro.myhomeplay.gateway.setup2.InviteUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Installation settings list the plant's users; inviting a user (436 on a repeat). */
@RunWith(RobolectricTestRunner.class)
public class InstallationsTest {
    // The settings screens are not attached to a window: under the JVM the portal client calls back on OkHttp's
    // thread (on the device Retrofit delivers on the main thread), which a window-attached view refuses.

    /** Drawer "manage installations", tap the plant: its settings list the portal's users of the plant. */
    @Test
    public void installationSettingsListThePlantsUsers() throws Exception {
        Intent home = LoggedIn.logIn("Home", "Holiday flat");
        // The guest is made a member of the second plant only, so the first plant does not list
        // it.
        StandIns.portal.addUser("guest@example.com", LoggedIn.PASSWORD);
        StandIns.portal.addMember(LoggedIn.plantIds[1], "guest@example.com");
        home.putExtra("item_selected", 1);
        MhpHomepageActivity activity = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView plants = activity.findViewById(R.id.installation_list);
        // Both plants of the log-in appear on the page.
        assertEquals(2, plants.getAdapter().getCount());
        // Position 1 is "Holiday flat", the plant the guest belongs to.
        plants.performItemClick(plants.getAdapter().getView(1, null, plants), 1, 1);
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(MhpMyInstallationSetupActivity.class.getName(), setup.getComponent().getClassName());

        // No visible() here, for the reason in the note at the top of the class.
        Activity settings = Robolectric.buildActivity(MhpMyInstallationSetupActivity.class, setup).create().start().resume().get();
        ListView users = settings.findViewById(R.id.users_list);
        // The adapter is set only once the portal answers, so its presence marks the load as done.
        assertTrue(LoggedIn.waitFor(() -> users.getAdapter() != null));
        // The logged-in user is listed before the guest.
        assertEquals(Arrays.asList(LoggedIn.email, "guest@example.com"), Arrays.asList(text(users, 0), text(users, 1)));
    }

    /** Back on the installations page (opened from the drawer, nothing on the back stack) returns to the plant page. */
    @Test
    public void backOnTheInstallationsPageReturnsToThePlants() throws Exception {
        Intent home = LoggedIn.logIn("Home");
        home.putExtra("item_selected", 1);
        MhpHomepageActivity activity = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back must switch the page and not finish the activity.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PlantHomeFragment);
    }

    /** The invitation reaches the portal; the same e-mail again gets 436 and the "already present" message. */
    @Test
    public void invitationReachesPortalAndRepeatIsRefused() throws Exception {
        LoggedIn.logIn("Home");
        // The intent has no component; buildActivity supplies one, so only the plant extra
        // matters.
        Intent setup = new Intent().putExtra("current_plant", LoggedIn.plants().get(0));
        Activity settings = Robolectric.buildActivity(MhpMyInstallationSetupActivity.class, setup).create().start().resume().get();
        invite(settings, "Friend@Example.com");
        // The address was typed in mixed case, but the portal's list holds it in lower case.
        assertTrue(LoggedIn.waitFor(() -> StandIns.portal.invitedTo(LoggedIn.plantIds[0]).contains("friend@example.com")));
        assertTrue(LoggedIn.waitFor(() -> settings.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof InstallationSetupFragment));

        // The same address in lower case is taken as a repeat and refused.
        invite(settings, "friend@example.com");
        TextView message = settings.findViewById(R.id.label_error_msg);
        String alreadyPresent = settings.getString(R.string.user_invitation_already_present);
        assertTrue(LoggedIn.waitFor(() -> alreadyPresent.equals(message.getText().toString())));
        assertEquals(View.VISIBLE, message.getVisibility());
        // The refused repeat added no second invitation.
        assertEquals(1, StandIns.portal.invitedTo(LoggedIn.plantIds[0]).size());
    }

    /**
     * Opens the invite screen, types the address in both fields, taps OK and confirms in the
     * dialog; it does not wait afterwards, so callers wait for the outcome.
     */
    private static void invite(Activity settings, String email) {
        settings.findViewById(R.id.users_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof InviteUserFragment);
        ((EditText) settings.findViewById(R.id.email)).setText(email);
        ((EditText) settings.findViewById(R.id.email_confirm)).setText(email);
        settings.findViewById(R.id.btn_ok).performClick();
        ((AlertDialogView) ShadowDialog.getLatestDialog()).getRightButton().performClick();
    }

    /**
     * Builds row i through the adapter and returns the text of its user_label.
     */
    private static String text(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.user_label)).getText().toString();
    }
}
