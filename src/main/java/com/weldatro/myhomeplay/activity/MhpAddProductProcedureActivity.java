/*
 * Starts the add-product flow. It sets the action bar title to new_product and places an
 * AddOpenNetworkFragment into the main_fragment container of activity_main.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.device.add.AddOpenNetworkFragment;

/**
 * Add product procedure Activity
 */
public class MhpAddProductProcedureActivity extends BaseActivity {

		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// view
		setContentView(R.layout.activity_main);
		setActionBarTitle(getResources().getString(R.string.new_product));
		AddOpenNetworkFragment fragment = new AddOpenNetworkFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	
		
	}
}
