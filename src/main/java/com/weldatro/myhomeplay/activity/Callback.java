package com.weldatro.myhomeplay.activity;

/**
 * Handler passed to BaseActivity.requestPermission; called with the request's result.
 */
public interface Callback {

	void onPermissionResult(boolean granted);

}
