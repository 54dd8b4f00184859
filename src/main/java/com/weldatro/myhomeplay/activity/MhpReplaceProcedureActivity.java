/*
 * Shows the main layout and places a ReplaceOpenNetwFragment in its main fragment container,
 * without adding that first transaction to the back stack.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.replace.ReplaceOpenNetwFragment;

public class MhpReplaceProcedureActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);

		final ReplaceOpenNetwFragment fragment = new ReplaceOpenNetwFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	}

}
