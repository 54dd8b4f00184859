/*
 * Robolectric tests that drive the welcome, homepage and my-account activities by clicking and
 * typing in their views, then check the outcome on screen and in StandIns.portal. Every test gets
 * its own portal user from registeredUser. The helpers build on each other: start() runs the
 * launcher's splash screen and builds the welcome activity from the intent it started, typeLogIn
 * and register fill in its forms, and homepage and myAccount follow the started intents further.
 * Portal answers arrive later on the main looper, so checks go through waitFor, and some tests
 * change shared settings (contract version, portal port, locale, touch mode) and set them back.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatro.myhomeplay.account.AccountSetupFragment;
import com.weldatro.myhomeplay.account.ActionOkFragment;
import com.weldatro.myhomeplay.account.ChangePasswordFragment;
import com.weldatro.myhomeplay.account.setup.AccountCreatedFragment;
import com.weldatro.myhomeplay.account.setup.ContractFragment;
import com.weldatro.myhomeplay.account.setup.WebPortalSettingFragment;
import com.weldatro.myhomeplay.account.setup.WelcomeFragment;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpMyAccountActivity;
import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpWebPortalSetting;

import ixralin.btcommlib.connection.PortalConnectionParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The account jobs through the welcome and my-account screens, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String PASSWORD = "Passw0rd1";
    /**
     * Static, so it counts across the tests of a run: it is zero only before the first setup,
     * which limits the VM-name step to once, and it numbers each email.
     */
    static int users;
    String email;

    @Before
    public void registeredUser() throws Exception {
        if (users == 0) {
            // On Android, Retrofit (which tells the VM by its name) delivers the portal's answers on the
            // main thread, where the screens touch their views; okhttp keeps the JVM's TLS.
            String vm = System.getProperty("java.vm.name");
            // Called while the real VM name is still set, so okhttp picks its platform from the
            // real name before the property changes.
            okhttp3.internal.platform.Platform.get();
            // Retrofit.Builder is created while the name reads Dalvik, so Retrofit picks its
            // Android platform; the real name is then put back for everything else.
            System.setProperty("java.vm.name", "Dalvik");
            new retrofit2.Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
        }
        StandIns.start(RuntimeEnvironment.getApplication());
        email = "account" + (++users) + "@example.com";
        // Registered with PASSWORD, so typeLogIn(email, PASSWORD, …) succeeds unless a test marks
        // the user otherwise.
        StandIns.portal.addUser(email, PASSWORD);
    }

    @Test
    public void logInOpensHomepageAndRememberMeLogsInOnNextStart() throws Exception {
        MhpWelcomeActivity welcome = typeLogIn(email, PASSWORD, true);
        assertEquals(MhpHomepageActivity.class.getName(), started(welcome));

        // The second start() types nothing, so reaching the homepage shows that the login
        // remembered above is used.
        MhpWelcomeActivity next = start();
        assertEquals(MhpHomepageActivity.class.getName(), started(next));
    }

    @Test
    public void wrongPasswordAndDisabledUserShowTheirMessages() throws Exception {
        MhpWelcomeActivity welcome = typeLogIn(email, "Wrong0pass", false);
        assertTrue(waitFor(() -> text(welcome, R.id.label_error_msg).length() > 0));
        assertEquals(welcome.getString(R.string.incorrect_pwd), text(welcome, R.id.label_error_msg));
        // getNextStartedActivity gives null when no activity was started, so a refused login must
        // stay on the welcome screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        StandIns.portal.markDisabled(email, 7);
        MhpWelcomeActivity disabled = typeLogIn(email, PASSWORD, false);
        assertTrue(waitFor(() -> text(disabled, R.id.label_error_msg).length() > 0));
        // The disabled_user text holds %val%, filled with the lock minutes passed to markDisabled,
        // 7 here.
        assertEquals(welcome.getString(R.string.disabled_user).replace("%val%", "7"), text(disabled, R.id.label_error_msg));
        assertTrue("the lock minutes are shown", text(disabled, R.id.label_error_msg).contains("7"));
    }

    @Test
    public void logInWorksOfflineAgainstTheStoredUserOnceSynced() throws Exception {
        // Logs in online first, so the user is stored locally before the portal becomes
        // unreachable.
        homepage();
        int closed;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves a
        // port where nothing listens.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        PlantDataSource data = new PlantDataSource(RuntimeEnvironment.getApplication());
        data.openDatabase();
        MhpWebPortalSetting setting = data.findWebPortalSetting();
        setting.set_port(String.valueOf(closed));
        // Stores that port in the portal setting, which the next start() reads back from the
        // database, as the assertion on PortalConnectionParameters checks.
        data.insertWebPortalSetting(setting);
        data.closeDatabase();
        MhpWelcomeActivity offline = typeLogIn(email, PASSWORD, false);
        assertEquals(closed, PortalConnectionParameters.getInstance().getPort());
        assertEquals(MhpHomepageActivity.class.getName(), started(offline));
        // Points PortalConnectionParameters back at StandIns.portal's port for the tests that
        // follow.
        PortalConnectionParameters.getInstance().setPort(StandIns.portal.port());
    }

    @Test
    public void expiredPasswordAtLogInOpensChangePassword() throws Exception {
        StandIns.portal.markPasswordExpired(email);
        MhpWelcomeActivity welcome = typeLogIn(email, PASSWORD, false);
        // The change-password screen replaces the welcome fragment in place; no activity is
        // started.
        assertTrue(waitFor(() -> shown(welcome) instanceof ChangePasswordFragment));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void renewedContractAtLogInIsAcceptedOnThePortal() throws Exception {
        StandIns.portal.markContractExpired(email);
        // With contract version 3 set on the portal, accepting it must store ContractRev 3 in the
        // user's profile.
        StandIns.portal.setContractVersion(3);
        MhpWelcomeActivity welcome = typeLogIn(email, PASSWORD, false);
        acceptContract(welcome, true);
        // After accepting, the flow starts the welcome activity again rather than the homepage.
        assertEquals(MhpWelcomeActivity.class.getName(), started(welcome));
        assertEquals(3, StandIns.portal.profileOf(email).get("ContractRev").getAsInt());
        // Set back to 1 for the tests that follow.
        StandIns.portal.setContractVersion(1);
    }

    @Test
    public void declinedContractAtLogInDeletesTheAccount() throws Exception {
        StandIns.portal.markContractExpired(email);
        MhpWelcomeActivity welcome = typeLogIn(email, PASSWORD, false);
        // Waits for the decline button's click listener as well as the fragment, so the click
        // below lands on a wired button.
        assertTrue(waitFor(() -> shown(welcome) instanceof ContractFragment
                && welcome.findViewById(R.id.btn_decline_new_contract).hasOnClickListeners()));
        welcome.findViewById(R.id.btn_decline_new_contract).performClick();
        // The dialog's btn_right goes on with the decline, as the deleted user then shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(waitFor(() -> shown(welcome) instanceof ActionOkFragment));
        // passwordOf gives null once the portal holds no such user.
        assertNull(StandIns.portal.passwordOf(email));
    }

    @Test
    public void registerRefusesATakenEmailAndCreatesANewUserOnThePortal() throws Exception {
        MhpWelcomeActivity taken = register(email);
        // The refusal appears in the shown fragment's own label_error_msg, looked up through the
        // fragment's view.
        assertTrue(waitFor(() -> taken.getString(R.string.email_already_present)
                .equals(((TextView) shown(taken).getView().findViewById(R.id.label_error_msg)).getText().toString())));

        String newEmail = "new" + email;
        MhpWelcomeActivity welcome = register(newEmail);
        assertTrue(waitFor(() -> shown(welcome) instanceof AccountCreatedFragment));
        // Lovelace is the surname that register() types.
        assertEquals("Lovelace", StandIns.portal.profileOf(newEmail).get("Surname").getAsString());
        assertNotNull(StandIns.portal.passwordOf(newEmail));
    }

    /** Under a Turkish locale an e-mail with a capital I registers and then logs in. */
    @Test
    public void capitalIInTheEmailUnderATurkishLocaleRegistersAndLogsIn() throws Exception {
        Locale locale = Locale.getDefault();
        // Under tr-TR, the default-locale lowercase of "I" is the dotless ı, so "Iris…" would not
        // become "iris…".
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            String typed = "Iris" + email;
            MhpWelcomeActivity welcome = register(typed);
            assertTrue(waitFor(() -> shown(welcome) instanceof AccountCreatedFragment));
            String registered = typed.toLowerCase(Locale.ROOT);
            assertNotNull(StandIns.portal.passwordOf(registered));
            // Logs in with the typed capital form and the password the portal created for the
            // user.
            assertEquals(MhpHomepageActivity.class.getName(), started(typeLogIn(typed, StandIns.portal.passwordOf(registered), false)));
        } finally {
            // Restored even on failure, since the default locale is shared by every later test.
            Locale.setDefault(locale);
        }
    }

    /** Next in the province field hides the keyboard and moves on to the country list, also in touch mode, where no view keeps the focus. */
    @Test
    public void nextInTheProvinceFieldMovesOnToTheCountry() throws Exception {
        // Touch mode is set on the shared instrumentation, so finally turns it off again.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        try {
            MhpWelcomeActivity welcome = start();
            welcome.findViewById(R.id.btn_create_account).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditText province = welcome.findViewById(R.id.ed_page_create_account_province);
            province.requestFocus();
            province.onEditorAction(EditorInfo.IME_ACTION_NEXT);
            // Gives posted work 300 ms of looper time before the focus on the country list is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(welcome.findViewById(R.id.country).isFocused());
        } finally {
            ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        }
    }

    /** Welcome -> create account: the form filled in, then the contract accepted. */
    static MhpWelcomeActivity register(String email) throws InterruptedException {
        MhpWelcomeActivity welcome = start();
        welcome.findViewById(R.id.btn_create_account).performClick();
        // Runs the fragment switch so that the create-account fields exist before findViewById
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) welcome.findViewById(R.id.ed_page_create_account_name)).setText("Ada");
        ((EditText) welcome.findViewById(R.id.ed_page_create_account_surname)).setText("Lovelace");
        ((EditText) welcome.findViewById(R.id.ed_page_create_account_email)).setText(email);
        ((Spinner) welcome.findViewById(R.id.country)).setSelection(1);
        welcome.findViewById(R.id.btn_ok).performClick();
        acceptContract(welcome, true);
        return welcome;
    }

    static void acceptContract(Activity activity, boolean tick) throws InterruptedException {
        // Waits for the accept button's listener too, so the click is not lost on an unwired
        // button.
        assertTrue(waitFor(() -> shown(activity) instanceof ContractFragment
                && activity.findViewById(R.id.btn_accept).hasOnClickListeners()));
        // With tick false the boxes stay as the fragment set them, as when editing a profile.
        if (tick) {
            ((CheckBox) activity.findViewById(R.id.iread)).setChecked(true);
            ((CheckBox) activity.findViewById(R.id.iread_2)).setChecked(true);
        }
        activity.findViewById(R.id.btn_accept).performClick();
    }

    @Test
    public void forgotPasswordResetsItOnThePortal() throws Exception {
        MhpWelcomeActivity welcome = start();
        welcome.findViewById(R.id.forgot_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) welcome.findViewById(R.id.et_email)).setText(email);
        welcome.findViewById(R.id.btn_ok).performClick();
        // Success shows as a dialog; the portal must then hold a password other than PASSWORD.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotEquals(PASSWORD, StandIns.portal.passwordOf(email));
    }

    @Test
    public void portalSettingIsSavedWithHostAndPort() throws Exception {
        MhpWelcomeActivity welcome = start();
        // The action bar's right button opens the portal setting form, whose port field starts at
        // StandIns.portal's port.
        welcome.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(welcome) instanceof WebPortalSettingFragment);
        assertEquals(String.valueOf(StandIns.portal.port()), text(welcome, R.id.new_portal_port));
        ((EditText) welcome.findViewById(R.id.new_portal_address)).setText("localhost");
        ((EditText) welcome.findViewById(R.id.new_portal_port)).setText("8444");
        // The left button saves the setting and returns to the welcome fragment. Both the database
        // row and PortalConnectionParameters must then carry localhost and 8444, with the port
        // stored as text and read back as a number.
        welcome.getActionBar().getCustomView().findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(welcome) instanceof WelcomeFragment);
        PlantDataSource data = new PlantDataSource(welcome);
        data.openDatabase();
        MhpWebPortalSetting saved = data.findWebPortalSetting();
        data.closeDatabase();
        assertEquals("localhost", saved.get_ipAddress());
        assertEquals("8444", saved.get_port());
        assertEquals("localhost", PortalConnectionParameters.getInstance().getHost());
        assertEquals(8444, PortalConnectionParameters.getInstance().getPort());
    }

    @Test
    public void editProfileSavesItOnThePortal() throws Exception {
        MhpMyAccountActivity account = myAccount();
        account.findViewById(R.id.account_information).performClick();
        // The email field filling in with the user's email shows that the profile has arrived from
        // the portal.
        assertTrue(waitFor(() -> email.equals(text(account, R.id.ed_page_create_account_email))));
        ((EditText) account.findViewById(R.id.ed_page_create_account_name)).setText("Grace");
        ((EditText) account.findViewById(R.id.ed_page_create_account_surname)).setText("Hopper");
        ((Spinner) account.findViewById(R.id.country)).setSelection(2);
        account.findViewById(R.id.btn_ok).performClick();
        // Passing false leaves the contract boxes unticked.
        acceptContract(account, false);
        assertTrue(waitFor(() -> shown(account) instanceof AccountSetupFragment));
        assertEquals("Hopper", StandIns.portal.profileOf(email).get("Surname").getAsString());
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenChangesIt() throws Exception {
        MhpMyAccountActivity account = myAccount();
        account.findViewById(R.id.change_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) account.findViewById(R.id.ed_current_pwd)).setText("Wrong0pass");
        ((EditText) account.findViewById(R.id.ed_new_pwd)).setText("Newpassw0rd");
        ((EditText) account.findViewById(R.id.ed_confirm_pwd)).setText("Newpassw0rd");
        account.findViewById(R.id.btn_ok).performClick();
        // Asserted right after the click with no looper idle, so the old-password check runs on
        // the click itself.
        assertEquals(account.getString(R.string.error_msg_old_pwd), text(account, R.id.error_log));

        ((EditText) account.findViewById(R.id.ed_current_pwd)).setText(PASSWORD);
        // Only the current password changes; the new and confirm fields keep Newpassw0rd.
        account.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> shown(account) instanceof ActionOkFragment));
        assertEquals("Newpassw0rd", StandIns.portal.passwordOf(email));
    }

    @Test
    public void deleteAccountRemovesTheUserAndReturnsToWelcome() throws Exception {
        MhpMyAccountActivity account = myAccount();
        account.findViewById(R.id.delete_account).performClick();
        // Confirms the deletion through the dialog's btn_right.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(waitFor(() -> shown(account) instanceof ActionOkFragment));
        assertNull(StandIns.portal.passwordOf(email));
        // The ok button on the result screen leads back to the welcome activity.
        account.findViewById(R.id.btn_ok).performClick();
        assertEquals(MhpWelcomeActivity.class.getName(), started(account));
    }

    @Test
    public void logOutSignsOutAndReturnsToWelcome() throws Exception {
        MhpHomepageActivity home = homepage();
        assertTrue(StandIns.portal.signedIn(email));
        ListView logout = home.findViewById(R.id.left_drawer_bottom);
        // performItemClick needs a row view; getView(0, null, list) makes one from the adapter for
        // the first bottom entry, the log out.
        logout.performItemClick(logout.getAdapter().getView(0, null, logout), 0, 0);
        assertEquals(MhpWelcomeActivity.class.getName(), started(home));
        assertFalse(StandIns.portal.signedIn(email));
    }

    /** Logs in through the welcome screen and opens the homepage it starts. */
    MhpHomepageActivity homepage() throws InterruptedException {
        MhpWelcomeActivity welcome = typeLogIn(email, PASSWORD, false);
        // Waits with peek, which leaves the intent queued, so getNextStartedActivity can take it
        // below.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(MhpHomepageActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /** The homepage's drawer entry "my account" and the activity it starts. */
    MhpMyAccountActivity myAccount() throws InterruptedException {
        MhpHomepageActivity home = homepage();
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Row 2 of the drawer opens my account, which is built from the intent the homepage
        // started.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        MhpMyAccountActivity account = Robolectric.buildActivity(MhpMyAccountActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the my-account activity's posted work run before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    /** The launcher (splash: portal setting from the database), then the welcome screen it opens. */
    static MhpWelcomeActivity start() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(MhpSplashScreenActivity.class, launch).setup().get();
        // Three seconds of looper time let the splash screen reach its start of the welcome
        // activity, whose intent is then used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(MhpWelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static MhpWelcomeActivity typeLogIn(String email, String password, boolean remember) throws InterruptedException {
        MhpWelcomeActivity welcome = start();
        ((EditText) welcome.findViewById(R.id.new_account_name)).setText(email);
        ((EditText) welcome.findViewById(R.id.new_account_pwd)).setText(password);
        ((CheckBox) welcome.findViewById(R.id.page_welcome_remember)).setChecked(remember);
        // Returns right after the click without waiting; callers wait for the outcome themselves.
        welcome.findViewById(R.id.btn_welcome_ok).performClick();
        return welcome;
    }

    /** The activity this one starts next (waited for), or null. */
    static String started(Activity activity) throws InterruptedException {
        // waitFor's result is ignored. After 20 s without a start, getNextStartedActivity gives
        // null and so does this method, which fails the caller's assertEquals with a readable
        // message.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Gives an empty string for a missing view, so waitFor conditions can poll before the
        // screen is built.
        return view == null ? "" : view.getText().toString();
    }

    static Fragment shown(Activity activity) {
        // Null when main_fragment holds nothing; instanceof checks on null are false.
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms sleep make 20 s, plus the time spent idling. The condition is
        // checked after each idle, so one that is already true returns without sleeping.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // Returns false rather than throwing, so callers wrap it in assertTrue or ignore it as
        // started() does.
        return false;
    }
}
