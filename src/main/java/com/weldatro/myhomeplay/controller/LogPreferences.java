/*
 * Keeps the user's logging choice in private shared preferences and applies it to Logger. The
 * stored flag has three values: getLogEnabled returns null until setLogEnabled has saved a choice,
 * and hasLogPreference reports which case holds.
 */
package com.weldatro.myhomeplay.controller;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.SharedPreferences;

import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.QuestionDialogFragment;

public class LogPreferences {
	private Activity activity;

	public LogPreferences(Activity act) {
		this.activity = act;
	}
	
	public Boolean getLogEnabled() {
		SharedPreferences sp = activity.getSharedPreferences("ULP", Activity.MODE_PRIVATE);
		if (!sp.contains("LE")) {
			return null;
		}
		return sp.getBoolean("LE", false);
	}
	
	public void setLogEnabled(boolean logEnabled) {
		if (logEnabled) {
			// Enabling uses the level from resources, and disabling sets -1. Either takes effect
			// at once, before the choice is stored.
			Logger.setLogLevel(activity.getResources().getInteger(R.integer.log_level));
		} else {
			Logger.setLogLevel(-1);
		}
		SharedPreferences sp = activity.getSharedPreferences("ULP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("LE", logEnabled);
		// apply writes to disk asynchronously, but later reads in this process see the new value
		// at once.
		e.apply();
	}
	
	public Boolean hasLogPreference() {
		return getLogEnabled() != null;
	}
	
	public void showAlertDialog() {
		FragmentManager fm = activity.getFragmentManager();
		QuestionDialogFragment dialog = QuestionDialogFragment.newInstance();
		dialog.show(fm, "fragment_alert");
	}
	
	public void applyLogLevel() {
		// With secureEnabled true the stored flag is never read. Otherwise a missing preference
		// unboxes null and throws NullPointerException, so a choice must be saved first.
		if (ApiConstants.secureEnabled || this.getLogEnabled()) {
			Logger.setLogLevel(activity.getResources().getInteger(R.integer.log_level));
		} else {
			Logger.setLogLevel(-1);
		}
	}
}
