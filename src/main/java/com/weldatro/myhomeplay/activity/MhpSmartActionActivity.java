/*
 * Opens the smart action creation flow in the main container and sets the custom action bar title.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.smartaction.NewSmartActionFragment;

public class MhpSmartActionActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		// The custom action bar view exists only after super.onCreate has run
		// BaseActivity.setupCustomActionBar, so this lookup must come after that call.
		final TextView title = (TextView) this.getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.create_smart_action));

		final NewSmartActionFragment newSmartActionFragment = new NewSmartActionFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, newSmartActionFragment).commit();
	}
}
