/*
 * Runs the login screen. On creation it reads the stored user from PlantDataSource, or inserts an
 * empty one when none exists. If that user has remember-me set, it replaces the page with
 * WaitForGatewayFragment and signs in at once with the stored email and decrypted password. It
 * then shows any error passed back through the activity's intent, sets up the action bar, and
 * attaches listener classes that use the package-visible fields. Login requests carry a push
 * registration id when one is stored.
 */
package com.weldatro.myhomeplay.account.setup;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller.LogPreferences;
import com.weldatro.myhomeplay.controllers.LoginController;
import com.weldatro.myhomeplay.controller.welcome.WelcomeController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpAppDataStorage;
import com.weldatro.myhomeplay.database.models.MhpUser;
import com.weldatro.myhomeplay.utility.DesCipher;

public class WelcomeFragment extends Fragment {

    EditText emailField = null;
    EditText passwordField = null;

    CheckBox rememberMeCheckBox = null;
    TextView errorLabel = null;
    WelcomeController presenter = null;

    View[] inputViews = null;

    /**
     * Returns the stored push registration id. It returns null when the "gpc_available" preference
     * is false or missing, or when no app data row is found.
     */
    private String getPushRegId(final Context ctx) {
        String pushRegId = null;
        final SharedPreferences settings = ctx.getSharedPreferences(
                "com.weldatro.myhomeplay.GOOGLEPLAYSERVICES_PREF", Context.MODE_PRIVATE);
        final boolean isGPlayAvailable = settings.getBoolean("gpc_available", false);
        if (isGPlayAvailable) {
            final PlantDataSource dataSource = new PlantDataSource(ctx);
            dataSource.openDatabase();
            final MhpAppDataStorage mhpAppDataStorage = dataSource.findAppDataStorage();
            dataSource.closeDatabase();
            if (mhpAppDataStorage != null) {
                pushRegId = mhpAppDataStorage.get_pushRegId();
            }
        }
        return pushRegId;
    }

    /**
     * Builds a LoginRequest with the push id from getPushRegId, which may be null, and hands it to
     * LoginController together with the remember flag.
     */
    final void login(final String email, final String password, final boolean rememberCredentials) {
        Logger.debug("d1", "initiate login");
        final LoginController controller;
        controller = new LoginController((BaseActivity) getActivity());
        final String pushRegId = getPushRegId(getActivity());
        final LoginRequest loginRequest = new LoginRequest(email, password, pushRegId);
        controller.signIn(loginRequest, rememberCredentials);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Logger.info("MhpWelcomeFragment", "onCreateView");

        final View view = inflater.inflate(R.layout.page_welcome, container, false);
        this.errorLabel = (TextView) view.findViewById(R.id.label_error_msg);
        String email = "";
        String password = "";
        boolean rememberMeFlag = false;
        final PlantDataSource plantDataSource = new PlantDataSource(getActivity());
        plantDataSource.openDatabase();
        final MhpUser user = plantDataSource.findUser();
        // When no user is stored yet, an empty MhpUser is inserted, and the fields stay empty with
        // remember-me off.
        if (user != null) {
            email = user.get_emailAddress();
            // The stored password goes through DesCipher.decrypt before use.
            password = DesCipher.decrypt(user.get_password());
            rememberMeFlag = user.is_rememberMe();
        } else {
            plantDataSource.insertUser(new MhpUser());
        }
        plantDataSource.closeDatabase();

        // Auto-login pushes the wait page onto the back stack before signing in, so back returns
        // to this page. The rest of onCreateView still runs, so this page is fully built
        // underneath.
        if (rememberMeFlag) {
            final Fragment waitFragment = new WaitForGatewayFragment();
            getFragmentManager().beginTransaction().replace(R.id.main_fragment, waitFragment)
            .addToBackStack(null).commit();
            login(email, password, rememberMeFlag);
        }

        // These are one-shot messages: each flag is reset in the intent after it is shown, so
        // recreating the view does not show it again.
        if (getActivity().getIntent().getBooleanExtra("invalid_pwd", false)) {
            this.errorLabel.setText(getResources().getString(R.string.incorrect_pwd));
            getActivity().getIntent().putExtra("invalid_pwd", false);
        } else if (getActivity().getIntent().getBooleanExtra("disabled_user", false)) {
            // getExtras() is non-null here because the flag above read true. The %val% placeholder
            // takes the "disabled_user_min" extra, so "5" puts 5 into the message, and an absent
            // extra gives an empty string.
            final String attempts = getActivity().getIntent().getExtras().getString("disabled_user_min", "");
            final String message = getResources().getString(R.string.disabled_user).replace(
                                                                                            "%val%", attempts);
            this.errorLabel.setText(message);
            getActivity().getIntent().putExtra("disabled_user", false);
            getActivity().getIntent().putExtra("disabled_user_min", "");
        }

        final ActionBar actionBar = getActivity().getActionBar();
        final View v = actionBar.getCustomView();

        final TextView title = (TextView) v.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.welcome));

        // The left button is hidden. The settings button keeps its listener but is INVISIBLE, so
        // it takes up space yet receives no clicks.
        v.findViewById(R.id.btn_left).setVisibility(View.GONE);

        final ImageView settingsBtn = (ImageView) v.findViewById(R.id.btn_right);
        settingsBtn.setImageResource(R.drawable.setting_icon);
        settingsBtn.setVisibility(View.INVISIBLE);
        settingsBtn.setOnClickListener(new OpenPortalSettingsListener(this));

        this.rememberMeCheckBox = (CheckBox) view.findViewById(R.id.page_welcome_remember);

        this.emailField = (EditText) view.findViewById(R.id.new_account_name);
        this.emailField.requestFocus();

        this.passwordField = (EditText) view.findViewById(R.id.new_account_pwd);

        this.inputViews = new View[] { this.emailField, this.passwordField };

        this.presenter = new WelcomeController();

        view.findViewById(R.id.btn_welcome_ok).setOnClickListener(
                                                                  new ValidateCredentialsListener(this));
        view.findViewById(R.id.btn_create_account).setOnClickListener(
                                                                      new OpenAccountUpdateListener(this));
        view.findViewById(R.id.forgot_pwd).setOnClickListener(new OpenSecondaryFragmentListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
         * Clear password field always when login screen is visible.
         */
        this.passwordField.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
        final LogPreferences logPreferences = new LogPreferences(getActivity());
        // When secureEnabled is false and no log preference is stored, LogPreferences shows its
        // dialog; in every other case it applies the log level.
        if (!ApiConstants.secureEnabled && !logPreferences.hasLogPreference()) {
            logPreferences.showAlertDialog();
        } else {
            logPreferences.applyLogLevel();
        }
    }
}
