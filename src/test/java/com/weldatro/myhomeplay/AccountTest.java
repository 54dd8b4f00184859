package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** J2-J11: the account jobs through the welcome and my-account screens, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String PASSWORD = "Passw0rd1";
    static int users;
    String email;

    @Before
    public void registeredUser() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.start(RuntimeEnvironment.getApplication());
        email = "account" + (++users) + "@example.com";
        StandIns.portal.addUser(email, PASSWORD);
    }

    @Test
    public void logInOpensHomepageAndRememberMeLogsInOnNextStart() throws Exception {
        MhpWelcomeActivity welcome = typeLogIn(email, PASSWORD, true);
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertEquals(MhpHomepageActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        MhpWelcomeActivity next = start();
        assertTrue(waitFor(() -> shadowOf(next).peekNextStartedActivity() != null));
        assertEquals(MhpHomepageActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsItsMessage() throws Exception {
        MhpWelcomeActivity welcome = typeLogIn(email, "Wrong0pass", false);
        assertTrue(waitFor(() -> text(welcome, R.id.label_error_msg).length() > 0));
        assertEquals(welcome.getString(R.string.incorrect_pwd), text(welcome, R.id.label_error_msg));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    /** The launcher (splash: portal setting from the database), then the welcome screen it opens. */
    static MhpWelcomeActivity start() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(MhpSplashScreenActivity.class, launch).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MhpWelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static MhpWelcomeActivity typeLogIn(String email, String password, boolean remember) throws InterruptedException {
        MhpWelcomeActivity welcome = start();
        ((EditText) welcome.findViewById(R.id.new_account_name)).setText(email);
        ((EditText) welcome.findViewById(R.id.new_account_pwd)).setText(password);
        ((CheckBox) welcome.findViewById(R.id.page_welcome_remember)).setChecked(remember);
        welcome.findViewById(R.id.btn_welcome_ok).performClick();
        return welcome;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
