/*
 * Splash activity that checks Google Play Services on start, records the result in shared
 * preferences, starts GCM registration when services are available and then shows SplashFragment.
 * Success goes straight to handlePlayServicesResult(true). A user-recoverable error shows the Play
 * Services error dialog with request code 1000; its result returns through onActivityResult and a
 * cancel goes through PlayServicesCancelListener. Any other status reports false. The registration
 * id and its app version are kept in the app data storage record through PlantDataSource, which
 * GcmRegistrationTask reads and writes via getStoredRegistrationId and storeRegistrationId.
 */
package com.weldatro.myhomeplay;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.weldatro.myhomeplay.account.setup.SplashFragment;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpAppDataStorage;

import ixralin.btcommlib.log.Logger;

public class MhpSplashScreenActivity extends BaseActivity {

	static String TAG = "MhpSplashScreenActivity";

	/**
	 * Set in onCreate; the database helpers and GcmRegistrationTask use it, so it must be set
	 * before they run.
	 */
	Context appContext;

	GoogleCloudMessaging gcm;

	/**
	 * Returns "" when no record exists, when the stored id is empty, or when the app version
	 * changed. In the version-changed case the stored id is also cleared, so the next registration
	 * writes a fresh one. Example: stored version 5 and current version 6 return "" and save the
	 * record with an empty id; the version itself is updated later by storeRegistrationId.
	 */
	String getStoredRegistrationId(Context context) {
		PlantDataSource database = new PlantDataSource(appContext);
		database.openDatabase();

		MhpAppDataStorage appStorage = database.findAppDataStorage();
		// The database is closed before the version check, and reopened only if the record has to
		// be updated.
		database.closeDatabase();

		String registrationId = "";
		int appVersion = getAppVersion(context);

		if (appStorage != null && appStorage.get_appVersion() != appVersion) {
			Logger.info(TAG, "App version changed.");
			registrationId = "";
			appStorage.set_pushRegId("");

			database.openDatabase();
			database.updateAppDataStorage(appStorage);
			database.closeDatabase();
		} else if (appStorage == null || appStorage.get_pushRegId().equals("")) {
			Logger.info(TAG, "Registration not found.");
		} else {
			registrationId = appStorage.get_pushRegId();
		}

		return registrationId;
	}

	/**
	 * Updates the existing record or inserts a new one, always saving the current app version next
	 * to the id.
	 */
	void storeRegistrationId(Context context, String regId) {
		int appVersion = getAppVersion(context);
		Logger.info(TAG, "Saving regId on app version " + appVersion);

		PlantDataSource database = new PlantDataSource(appContext);
		database.openDatabase();

		MhpAppDataStorage appStorage = database.findAppDataStorage();

		if (appStorage != null) {
			appStorage.set_appVersion(appVersion);
			appStorage.set_pushRegId(regId);
			database.updateAppDataStorage(appStorage);
		} else {

			MhpAppDataStorage newAppStorage = new MhpAppDataStorage();
			newAppStorage.set_appVersion(appVersion);
			newAppStorage.set_pushRegId(regId);
			database.insertAppDataStorage(newAppStorage);
		}

		database.closeDatabase();
	}

	@Override
	protected boolean isPermissionCheckEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Matches the request code passed to getErrorDialog in onCreate; RESULT_OK counts as
		// services available.
		case 1000:
			handlePlayServicesResult(resultCode == RESULT_OK);
			break;
		}
	}

	/**
	 * Registration starts before the preference is written. Every outcome ends by replacing the
	 * main fragment with SplashFragment. When services are unavailable, a toast says push
	 * notifications are not available.
	 */
	void handlePlayServicesResult(boolean _gpc_available) {
		if (_gpc_available) {
			getMissingPermissions();
		}

		// This will store whether play services support is available
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
				"com.weldatro.myhomeplay.GOOGLEPLAYSERVICES_PREF",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedPref.edit();
		ed.putBoolean("gpc_available", _gpc_available);
		// commit writes synchronously, so the flag is saved before the fragment change that
		// follows.
		ed.commit();
		if (!_gpc_available) {
			Toast.makeText(
					appContext,
					getString(R.string.push_notifications_unavailable),
					Toast.LENGTH_LONG).show();
		}
		onDisconnected();
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package should always be found, so a failed lookup is turned into an
			// unchecked exception.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void onDisconnected() {
		SplashFragment splashFragment = new SplashFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, splashFragment).commit();
	}

	/**
	 * Starts GcmRegistrationTask in the background; its result goes only to the task's empty
	 * onRegistrationComplete.
	 */
	private void getMissingPermissions() {
		GcmRegistrationTask task = new GcmRegistrationTask(this);
		task.execute(null, null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();
		// The log level comes from the log_level integer resource.
		Logger.setLogLevel(getResources().getInteger(R.integer.log_level));
		setContentView(R.layout.activity_main);
		ActionBar bar = getActionBar();
		bar.hide();

		// Check to see if play services exist.
		int s = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// if this device's google play services version is up to date
		if (s == ConnectionResult.SUCCESS) {
			handlePlayServicesResult(true);
		} else if (GooglePlayServicesUtil.isUserRecoverableError(s)) {
			Logger.error(TAG, "no Google app is installed");
			// no google app is installed. Tell user to Download Google Play
			// store app and show Alert dialog
			// if the dialog is closed, then GooglePlayServices is absent
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(s, this, 1000,
					new PlayServicesCancelListener(this));
			// After the dialog is shown, the flow continues only through onActivityResult or
			// PlayServicesCancelListener.
			dialog.show();
		} else { // this just means that the gcp is not supported,

			// This will store the fact that play services support is not
			// available
			Logger.info(TAG, "This device is not supported.");
			handlePlayServicesResult(false);
		}
	}
}
