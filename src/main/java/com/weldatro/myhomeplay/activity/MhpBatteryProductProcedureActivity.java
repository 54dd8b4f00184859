/*
 * Starts the battery-product flow. It sets the action bar title to new_product and places a
 * BattOpenNetwFragment into the main_fragment container of activity_main.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.product.create.BattOpenNetwFragment;

/**
 * Add product procedure Activity 
 */
public class MhpBatteryProductProcedureActivity extends BaseActivity {

		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// view
		setContentView(R.layout.activity_main);
		setActionBarTitle(getResources().getString(R.string.new_product));
		BattOpenNetwFragment fragment = new BattOpenNetwFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
		
	}
}
