/*
 * Hosts the welcome flow in the main container with the action bar's left button hidden. As an
 * ActionListener, it lets onConnected and onDisconnected flip a flag that onBackPressed reads.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.setup.WelcomeFragment;
import com.weldatro.myhomeplay.listeners.ActionListener;

public class MhpWelcomeActivity extends BaseActivity implements ActionListener {

	private boolean backNavigationEnabled;

	@Override
	public void onConnected() {
		this.backNavigationEnabled = true;
	}

	@Override
	public void onDisconnected() {
		this.backNavigationEnabled = false;
	}

	/**
	 * While disconnected the back key is swallowed; it works again after onConnected, or after a
	 * new onCreate, which resets the flag to true.
	 */
	@Override
	public void onBackPressed() {
		if (this.backNavigationEnabled) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		this.backNavigationEnabled = true;

		final ViewGroup actionBarView = (ViewGroup) this.getActionBar().getCustomView();
		final View leftButton = actionBarView.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.GONE);

		final WelcomeFragment welcomeFragment = new WelcomeFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, welcomeFragment).commit();
	}
}
