/*
 * Shows the network-button step for inviting a gateway by placing a PressNetworkButtonFragment
 * into the main_fragment container of activity_main.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.networksetup.PressNetworkButtonFragment;

public class MhpInviteGatewayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// view
		setContentView(R.layout.activity_main);
		
		PressNetworkButtonFragment fragment = new PressNetworkButtonFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	}
}
