/*
 * Shows the main layout and starts gateway setup with a SoftApMethodFragment in the main
 * container; this initial transaction is not added to the back stack.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.gateway.setup.SoftApMethodFragment;

public class MhpSetupGatewayActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		final SoftApMethodFragment fragment = new SoftApMethodFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	}
}
