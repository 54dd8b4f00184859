package com.weldatro.myhomeplay.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All activities in the app should extend from this class.
 * 
 */
public class BaseActivity extends Activity implements ActivityHost {

	/**
	 * Next request code for requestPermission; set to 2 in onCreate (1 is the startup check's code)
	 * and raised by one per call.
	 */
	private Integer		requestCodeCounter;

	/**
	 * Handlers passed to requestPermission, keyed by the request code they were issued with.
	 */
	private android.support.v4.util.ArrayMap<Integer, Callback>	pendingRequests;

	private SharedPreferences	preferences;

	/**
	 * Displays a simple toast whose presence does not hold up the UI thread.
	 * 
	 * @param messageId
	 *            Resource ID of the message.
	 */
	private void showToast(int messageId) {

		Runnable displayToast = new ToastRunnable(this, messageId);

		/*
		 * Launch on UI thread
		 */
		Handler uiHandler = new Handler();
		// The toast appears one second later, possibly after the activity has finished.
		uiHandler.postDelayed(displayToast, 1000);
	}

	private void requestMissingPermissions() {
		/*
		 * Runtime permissions only exist from Android 6 (API 23) on.
		 */
		if (Build.VERSION.SDK_INT >= 23) {
			// If the settings page opens, the activity finishes and nothing is requested.
			if (!openSettingsIfDenied()) {
				final ArrayList<String> permissions = this.getMissingPermissions();
				if ((permissions != null) && !permissions.isEmpty()) {
					final String[] array = permissions.toArray(new String[permissions.size()]);
					Logger.debug("MhpActivity", "Found missing permissions.");
					// Request code 1 marks the startup check handled in
					// onRequestPermissionsResult.
					ActivityCompat.requestPermissions(this, array, 1);
					Logger.debug("MhpActivity", "Permissions requested.");
				}
			}
		}
	}

	/**
	 * Compares requested but missing app permissions to the runtime permissions and opens the phone's system setting
	 * page if the privileges were subsequently removed.
	 * 
	 * @return True if the settings screen has been opened, false if the previous condition was not met.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean openSettingsIfDenied() {
		/*
		 * Only open the settings page if the app has already asked for permissions.
		 */
		if (!this.preferences.getBoolean("has_app_asked_for_permissions", false)) {
			return false;
		}
		final ArrayList<String> permissions = this.getMissingPermissions();
		if ((permissions == null) || permissions.isEmpty()) {
			return false;
		}

		/*
		 * Opens the setting screen as soon as one missing permission can no longer be requested, e.g. because the
		 * user has selected "Do not ask again" for it.
		 */
		for (String permission : permissions) {
			// The rationale flag is also false for a permission never asked, which the preference
			// check above rules out.
			if (!this.shouldShowRequestPermissionRationale(permission)) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri packageName = Uri.fromParts("package", this.getPackageName(), null);
				intent.setData(packageName);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				this.showToast(R.string.declined_permissions_manual_enabling_message);
				this.finish();

				return true;
			}
		}

		return false;
	}

	/**
	 * Compares the requested app permissions to the ones already given.
	 * 
	 * @return ArrayList of permissions that still need to be granted, or null if none are missing.
	 */
	private ArrayList<String> getMissingPermissions() {
		// Stays null, not empty, when nothing is missing, so callers check both.
		ArrayList<String> missingPermissions = null;
		// A null list from the application counts as nothing required.
		ArrayList<String> requiredPermissions = ((MhpApplication) this.getApplication()).getPermissions();
		if (requiredPermissions != null) {
			for (String permission : requiredPermissions) {
				if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					if (missingPermissions == null) {
						missingPermissions = new ArrayList<String>();
					}
					missingPermissions.add(permission);
				}
			}
		}
		return missingPermissions;
	}

	/**
	 * Replaces whatever's inside fragmentContainer with the specified fragment.
	 * 
	 * @param fragmentContainer
	 *            ID of the XML view being replaced.
	 * @param newFragment
	 *            Fragment being put in that container.
	 */
	@Override
	public void replaceFragment(int fragmentContainer, Fragment newFragment) {
		// Back restores the fragment that was replaced.
		this.getFragmentManagerCompat().beginTransaction().replace(fragmentContainer, newFragment).addToBackStack(null).commit();
	}

	/**
	 * Allows the current activity to start a new activity identified by the passed intent.
	 * 
	 * @param intent
	 *            An intent object corresponding to the activity that we need to launch.
	 */
	@Override
	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Changes the title displayed in the action bar.
	 * 
	 * @param title
	 *            String displayed.
	 */
	public void setActionBarTitle(String title) {
		TextView titleView = (TextView) this.getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		titleView.setText(title);
	}

	public void requestPermission(String permission, Callback handler) {
		// The counter is used before being raised: the first call uses code 2, the second 3.
		ActivityCompat.requestPermissions(this, new String[] { permission }, this.requestCodeCounter);
		this.pendingRequests.put(this.requestCodeCounter, handler);
		this.requestCodeCounter++;
	}

	/**
	 * Displays customizable error message that can be dismissed by pressing OK.
	 * 
	 * @param title
	 *            String that goes above the error message.
	 * @param message
	 *            Displayed error message.
	 */
	@Override
	public void showConfirmDialog(String title, String message, DialogInterface.OnDismissListener callback) {
		this.runOnUiThread(new DialogRunnable(this, title, message, callback));
	}

	/**
	 * A subclass may override this method to disable the activity's permission check.
	 * 
	 * @return True to enable on resume permission check, false to disable.
	 */
	protected boolean isPermissionCheckEnabled() {
		return true;
	}

	@Override
	public void handleIntent(Intent intent) {
		android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Checks whether the app has a given permission.
	 * 
	 * @param permission
	 *            EG: Manifest.permission.BLUETOOTH.
	 * @return True if the permission is granted.
	 */
	public boolean hasPermission(String permission) {
		return android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public Intent getCurrentIntent() {
		return this.getIntent();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public FragmentManager getFragmentManagerCompat() {
		return this.getFragmentManager();
	}

	@Override
	public String getClassNameString() {
		return this.getComponentName().getClassName();
	}

	@Override
	public Resources getResourcesCompat() {
		return this.getResources();
	}

	@Override
	public Context getContextCompat() {
		return this;
	}

	@Override
	public ActionBar getActionBarCompat() {
		return this.getActionBar();
	}

	/**
	 * Imports view defined in res/layout.
	 */
	protected void setupCustomActionBar() {
		// Inflated with the application context and no parent, so layout params are set
		// explicitly.
		ViewGroup customView = (ViewGroup) View.inflate(this.getApplicationContext(), R.layout.actionbar_custom, null);
		customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		View mCustomButtonContainer = customView.findViewById(R.id.btn_right);
		// The right button starts hidden for every activity.
		mCustomButtonContainer.setVisibility(View.GONE);

		final ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// Title and home are replaced by the custom view; subclasses reach it through
		// getActionBar().getCustomView().
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);

		actionBar.setCustomView(customView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any requestPermission call.
		this.requestCodeCounter = 2;
		this.pendingRequests = new android.support.v4.util.ArrayMap<Integer, Callback>();

		// Activity-private preferences, so the asked-for-permissions flag is kept per activity
		// class, not app-wide.
		this.preferences = this.getPreferences(Context.MODE_PRIVATE);
		this.setupCustomActionBar();

	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The startup bulk request has code 1; other codes go to the handler passed to
		// requestPermission.
		Callback handler = this.pendingRequests.remove(requestCode);
		if (handler != null) {
			handler.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		} else if (requestCode == 1) {
			SharedPreferences.Editor edit = this.preferences.edit();
			// Recorded before checking results, so later resumes open settings instead of
			// requesting again.
			edit.putBoolean("has_app_asked_for_permissions", true);
			edit.commit();

			// The first denied permission ends the app: this task and every other app task are
			// removed.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					continue;
				}

				this.showToast(R.string.declined_permissions_exit_message);
				this.finishAndRemoveTask();
				ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.AppTask> tasks = manager.getAppTasks();
				for (ActivityManager.AppTask task : tasks) {
					task.finishAndRemoveTask();
				}

				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so permissions revoked while in the background are caught.
		if (this.isPermissionCheckEnabled()) {
			this.requestMissingPermissions();
		}
	}
}
