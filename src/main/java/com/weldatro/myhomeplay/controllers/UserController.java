/*
 * Runs the user account actions against the portal service: create, update, fetch and delete the
 * user, change or reset the password, accept the privacy agreement, and load the agreement
 * version. Each request gets a small callback object holding this controller, so errors come back
 * here through the inherited REST error handlers. The controller also listens to its own
 * AgreementLoader, whose state loadAgreements(), onResult(), getContractVersion() and the URL
 * getters share.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Patterns;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.retrofitModels.PrivacySettings;
import ixralin.btcommlib.data.retrofitModels.UserInfo;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;

import java.util.HashMap;
import java.util.Locale;

/**
 * Manages the user related views and calls.
 */
public class UserController extends ErrorHandlingController implements ResultCallback<Integer> {
    private static final String LCG = "UserController";
    private ResultCallback<Integer> versionCallback;
    private AgreementLoader agreementLoader;


    /**
     * Returns true only when the whole string matches Patterns.EMAIL_ADDRESS; the value is logged
     * in either case.
     */
    public static boolean isValidEmail(String value) {
        boolean isValid = false;
        Logger.d(LCG, "email: " + value);

        if (!matchesEmailPattern(value)) {
            Logger.d(LCG, "email is NOT Legal");
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }

    private static boolean matchesEmailPattern(String value) {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    public UserController(ActivityHost activity) {
        super(activity);
    }

    /**
     * Package-private so ReloadDialogCallback can call it; dismissing the alert starts the welcome
     * activity in a cleared task.
     */
    final void showForgotPasswordDialog() {
        ActivityHost activityHost = this.getActivity();
        Resources resources = activityHost.getResourcesCompat();
        Context context = activityHost.getContextCompat();
        showAlert(resources.getString(R.string.forgot_pwd_title),
                resources.getString(R.string.forgot_pwd_msg),
                new WelcomeDismissListener(this, context));
    }

   /**
    * Returns -1 before loadAgreements() has created a loader; after that it returns the loader's
    * version, which is -1 while loading or after a failed load.
    */
   public int getContractVersion(){
       if(agreementLoader != null){
           return agreementLoader.getVersion();
       }else {
           return -1;
       }
   }

    public void saveUser(UserInfo user) {
        ActivityHost activityHost = this.getActivity();
        Configuration config = activityHost.getResourcesCompat().getConfiguration();
        Locale locale = config.locale;
        // For a device locale of Italian in Italy this gives it_IT; a locale without a country
        // gives a trailing underscore, such as it_.
        String localeCode = String.format("%s_%s", locale.getLanguage(), locale.getCountry());
        PortalServiceFactory.getInstance().getDefaultService().updateUser(user, localeCode, PortalConnectionParameters.getInstance().getAuthToken(), new PopBackStackCallback(this, activityHost));
    }

    public void saveUserAndNotify(UserInfo user, FailureCallback failure) {
        ActivityHost activityHost = this.getActivity();
        Configuration config = activityHost.getResourcesCompat().getConfiguration();
        Locale locale = config.locale;
        String localeCode = String.format("%s_%s", locale.getLanguage(), locale.getCountry());
        // Unlike saveUser(), this call passes no auth token, only the user and the locale code.
        PortalServiceFactory.getInstance().getDefaultService().createUser(user, localeCode, new UserSaveCallback(this, user, activityHost, failure));
    }

    public void acceptAgreement(PrivacySettings settings, ResultCallback<Void> callback )
    {
        ActivityHost activityHost = this.getActivity();
        Configuration config = activityHost.getResourcesCompat().getConfiguration();
        Locale locale = config.locale;
        String localeCode = String.format("%s_%s", locale.getLanguage(), locale.getCountry());
        PortalServiceFactory.getInstance().getDefaultService().updatePrivacy(settings, localeCode, PortalConnectionParameters.getInstance().getAuthToken(), new AgreementAcceptCallback(this, callback));

    }

    public void fetchUser(ResultCallback<UserInfo> callback) {
        PortalServiceFactory.getInstance().getDefaultService().getCurrentUserInfo(
                PortalConnectionParameters.getInstance().getAuthToken(), new UserInfoFetchCallback(this, callback));
    }

    /**
     * AgreementLoader calls this once a version is loaded; the argument is ignored and the version
     * is read back from the loader. A version below 1 goes to handleSpecificError with code 2 and
     * status 400 mapped to 3, and versionCallback is then not called.
     */
    @Override
    public void onResult(Integer value) {
        if (this.agreementLoader.hasValidVersion()) {
            this.versionCallback.onResult(this.getContractVersion());
        } else {
            HashMap<Integer, Integer> errorMap = new HashMap<>();
            errorMap.put(400, 3);
            this.handleSpecificError(2, errorMap, null);
        }
    }

    public void changePassword(String value, ValueCallback<PasswordError> callback) {
        PortalServiceFactory.getInstance().getDefaultService().changeUserPassword(
                PortalConnectionParameters.getInstance().getAuthToken(), value, new ChangePasswordCallback(this, value, callback));
    }

    /**
     * Null until loadAgreements() has created a loader.
     */
    public String getContractUrl() {
        return this.agreementLoader != null ? this.agreementLoader.getContractUrl() : null;
    }

    public void loadAgreements(ResultCallback<Integer> callback) {
        // While a load is in flight the call is ignored, so the earlier callback still gets the
        // result and the new one never does. Otherwise a fresh loader for the device default
        // locale replaces the old one and discards its version.
        if (this.agreementLoader == null || !this.agreementLoader.isLoading()) {
            this.versionCallback = callback;
            this.agreementLoader = new AgreementLoader(Locale.getDefault(), this);
            this.agreementLoader.load();
        }
    }

    /**
     * Null until loadAgreements() has created a loader.
     */
    public String getPrivacyUrl() {
        return this.agreementLoader != null ? this.agreementLoader.getPrivacyUrl() : null;
    }

    public void resetPassword(String email) {
        // No auth token is passed, only the email.
        PortalServiceFactory.getInstance().getDefaultService().resetUserPassword(email, new ReloadDialogCallback(this));
    }

    public void deleteUser() {
        PortalServiceFactory.getInstance().getDefaultService().deleteUser(
                PortalConnectionParameters.getInstance().getAuthToken(),
                new DeleteAccountCallback(this));
    }
}
