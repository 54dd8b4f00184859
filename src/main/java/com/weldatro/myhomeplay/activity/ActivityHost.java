/*
 * Declares what fragments and helpers call on their hosting activity: replacing fragments,
 * starting activities, showing a confirm dialog, rebroadcasting intents, and reaching its context,
 * resources, fragment manager and action bar. BaseActivity implements all of them.
 */
package com.weldatro.myhomeplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Defines the methods each activity subclass should implement to allow navigation between fragments.
 * 
 */
public interface ActivityHost {

	public void replaceFragment(int fragmentContainer, Fragment newFragment);

	public void startIntent(Intent intent);

	/**
	 * In BaseActivity the callback becomes the dialog's dismiss listener, so it runs when the
	 * dialog closes.
	 */
	public void showConfirmDialog(String title, String content, DialogInterface.OnDismissListener callback);

	public void handleIntent(Intent intent);

	public Intent getCurrentIntent();

	public Activity getActivity();

	public FragmentManager getFragmentManagerCompat();

	public String getClassNameString();

	public Resources getResourcesCompat();

	public Context getContextCompat();

	public ActionBar getActionBarCompat();
}
