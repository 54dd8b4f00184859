package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDateTime;

/** J12: the homepage lists the portal's plants; opening one runs the setup flow against the gateway and shows its devices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homepageListsPlantsAndOpensOneWithItsDevices() throws Exception {
        ShadowLog.stream = System.out;
        Intent home = LoggedIn.logIn("Home", "Holiday flat");
        StandIns.gateway.receivedFrames();
        MhpHomepageActivity activity = Robolectric.buildActivity(MhpHomepageActivity.class, home).setup().visible().get();
        LoggedIn.waitFor(() -> false || activity.getFragmentManager().findFragmentById(R.id.content_frame) != null);
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof PlantHomeFragment);
        GridView grid = shown.getView().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);

        boolean indoor = LoggedIn.waitForGatewayFound();
        grid.performItemClick(first, 0, 0);
        ((com.weldatro.myhomeplay.AlertDialogView) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("default_plant", -1) > 0);

        LoggedIn.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomepageFragment
                && activity.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.connetting).getVisibility() == View.GONE);
        HomepageFragment page = (HomepageFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(View.GONE, page.getView().findViewById(R.id.connetting).getVisibility());
        System.out.println("FRAMES " + StandIns.gateway.receivedFrames());
        assertTrue(StandIns.gateway.receivedFrames().contains("*#13**16##"));
        assertTrue(Duration.between(LocalDateTime.now(), StandIns.gateway.gatewayTime()).abs().getSeconds() < 5);
    }
}
