/*
 * Activity that shows the plant detail screen by loading the main layout and placing a new
 * PlantDetailFragment in its main_fragment container.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.gateway.setup2.PlantDetailFragment;

public class MhpMyInstallationRecapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// view
		setContentView(R.layout.activity_main);
		
		PlantDetailFragment fragment = new PlantDetailFragment();
		// The transaction is not added to the back stack, so Back leaves the activity instead of
		// removing the fragment.
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
	}
}
