/*
 * Starts the app the way the launcher does and checks the first screens: the manifest's launch
 * intent must name MhpSplashScreenActivity, and after three seconds of looper time the splash must
 * have loaded the portal host and port that StandIns.start stored and must have started
 * MhpWelcomeActivity. That activity is then built and must show WelcomeFragment. screenshot draws
 * the window's decor view into a bitmap and writes it as a PNG.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.weldatro.myhomeplay.account.setup.WelcomeFragment;
import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;

import ixralin.btcommlib.connection.PortalConnectionParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: the launcher activity from the manifest, the portal setting
 * from the database, then the welcome screen. Saves a screenshot of what is shown under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherShowsSplashThenWelcomeScreen() throws Exception {
        // Must come before the splash: it stores the portal setting whose host and port are
        // asserted below.
        StandIns.start(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MhpSplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(MhpSplashScreenActivity.class, launch).setup().get();
        // Advances the looper clock by three seconds, so work the splash delayed gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("127.0.0.1", PortalConnectionParameters.getInstance().getHost());
        assertEquals(StandIns.portal.port(), PortalConnectionParameters.getInstance().getPort());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MhpWelcomeActivity.class.getName(), next.getComponent().getClassName());

        // visible() attaches the window, so the decor view has a size when screenshot draws it.
        Activity welcome = Robolectric.buildActivity(MhpWelcomeActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = welcome.getFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof WelcomeFragment);
        System.out.println("START showing " + welcome.getClass().getName() + " with " + shown.getClass().getName()
                + ", screenshot " + screenshot(welcome, "start.png"));
    }

    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap fails on a zero width or height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name);
        // Creates target/screenshots if it is missing, so the first run can write the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
