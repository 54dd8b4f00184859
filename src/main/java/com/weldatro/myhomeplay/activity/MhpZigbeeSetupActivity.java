/*
 * Runs wired Zigbee discovery: it hides the action bar's left button, puts actualize_icon on the
 * right one and places a ZigbeeWiredDiscoveryFragment in the main container.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.zigbee.wired.ZigbeeWiredDiscoveryFragment;

public class MhpZigbeeSetupActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		final ViewGroup actionBarView = (ViewGroup) this.getActionBar().getCustomView();
		final View leftButtonContainer = actionBarView.findViewById(R.id.btn_left);
		leftButtonContainer.setVisibility(View.GONE);
		// The cast needs btn_right in the custom action bar layout to be an ImageView, else a
		// ClassCastException is thrown.
		final ImageView rightButtonContainer = (ImageView) actionBarView.findViewById(R.id.btn_right);
		rightButtonContainer.setImageResource(R.drawable.actualize_icon);
		final ZigbeeWiredDiscoveryFragment fragment = new ZigbeeWiredDiscoveryFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	}

}
