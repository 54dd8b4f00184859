/*
 * Hosts plant creation by placing a NetworkSetupFragment into the main_fragment container of
 * activity_main. It logs its creation and destruction under logTag.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.plantsetup.NetworkSetupFragment;

public class MhpCreateNewPlantActivity extends BaseActivity {

	private static final String logTag = "MhpCreateNewPlantActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(logTag, "onCreate");
		super.onCreate(savedInstanceState);

		// view
		setContentView(R.layout.activity_main);

		NetworkSetupFragment plantSetupFragment = new NetworkSetupFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, plantSetupFragment).commit();

	}

	@Override
	protected void onDestroy() {
		Logger.info(logTag, "onDestroy");
		super.onDestroy();
	}

}
