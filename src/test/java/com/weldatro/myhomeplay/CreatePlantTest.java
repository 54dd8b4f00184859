/*
 * Drives the plant-creation wizard from end to end under Robolectric. A logged-in homepage's plus
 * button starts the wizard, and three pages are filled in and confirmed. The test then checks the
 * portal, the local database and the hand-off to gateway set-up. After each click it either idles
 * the main looper or polls with LoggedIn.waitFor, because page changes are posted and the portal
 * answers on another thread. The plant ID read back from the database links the last checks: it
 * must be a key in the portal's map and equal the plant passed on to MhpSetupGatewayActivity.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.weldatro.myhomeplay.activity.MhpCreateNewPlantActivity;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpSetupGatewayActivity;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.plantsetup.PlantCreatedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A new installation through the wizard, up to the gateway set-up screen; it exists on the portal. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlantTest {

    @Test
    public void wizardCreatesPlantOnPortalAndLeadsToGatewaySetup() throws Exception {
        Intent home = LoggedIn.logIn();
        Activity homepage = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().get();
        homepage.findViewById(R.id.home_plus).performClick();
        // The click only records the started intent on the shadow; no wizard runs until it is
        // built below from that same intent.
        Intent create = shadowOf(homepage).getNextStartedActivity();
        assertEquals(MhpCreateNewPlantActivity.class.getName(), create.getComponent().getClassName());

        // not attached to a window: under the JVM the portal client calls back on OkHttp's thread
        Activity wizard = Robolectric.buildActivity(MhpCreateNewPlantActivity.class, create).create().start().resume().get();
        wizard.findViewById(R.id.btn_ok).performClick();                      // network check page
        // Idling runs the posted page change, so the installation-data fields exist before they
        // are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) wizard.findViewById(R.id.ed_installation_addr)).setText("Via Roma 1");
        ((EditText) wizard.findViewById(R.id.ed_installation_city)).setText("Torino");
        ((EditText) wizard.findViewById(R.id.ed_installation_zipcode)).setText("10100");
        ((Spinner) wizard.findViewById(R.id.spinner)).setSelection(1);
        wizard.findViewById(R.id.btn_ok).performClick();                      // installation data
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) wizard.findViewById(R.id.new_plant_name)).setText("Seaside");
        wizard.findViewById(R.id.btn_ok).performClick();                      // name, icon, colour: create
        // The create request is answered off the main thread, so a single idle is not enough; the
        // test polls until the confirmation fragment has replaced the naming page.
        assertTrue(LoggedIn.waitFor(() -> wizard.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof PlantCreatedFragment));

        // Keys are compared with the stored plant ID and values with the plant name; the message
        // prints the whole map when the name is missing.
        Map<Long, String> onPortal = StandIns.portal.plantsOf(LoggedIn.email);
        assertTrue(onPortal.toString(), onPortal.containsValue("Seaside"));
        // The new plant is read as the first stored plant; its name and portal ID must both match
        // what the wizard created.
        MhpPlant stored = LoggedIn.plants().get(0);
        assertEquals("Seaside", stored.get_name());
        assertTrue(onPortal.containsKey(Long.valueOf(stored.get_plantID())));

        wizard.findViewById(R.id.btn_ok).performClick();                      // go on to the gateway set-up
        Intent gatewaySetup = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MhpSetupGatewayActivity.class.getName(), gatewaySetup.getComponent().getClassName());
        // The plant travels as a Parcelable under "current_plant"; comparing IDs checks that
        // gateway set-up receives the plant just created, not merely some plant.
        assertEquals(stored.get_plantID(), ((MhpPlant) gatewaySetup.getParcelableExtra("current_plant")).get_plantID());
    }
}
