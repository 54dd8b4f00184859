/*
 * Shows installation setup by placing an InstallationSetupFragment into the main_fragment
 * container of the activity_main layout.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.gateway.setup2.InstallationSetupFragment;

public class MhpMyInstallationSetupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// view
		setContentView(R.layout.activity_main);
		
		InstallationSetupFragment fragment = new InstallationSetupFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	}
}
