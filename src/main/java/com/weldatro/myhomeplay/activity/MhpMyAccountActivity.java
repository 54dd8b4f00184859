/*
 * Opens account settings. It sets update_account to true on its own intent, then places an
 * AccountSetupFragment into the main_fragment container.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.AccountSetupFragment;

public class MhpMyAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// view
		setContentView(R.layout.activity_main);
		
		getIntent().putExtra("update_account",true);
		AccountSetupFragment setup = new AccountSetupFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, setup).commit();
	}
}
