/*
 * Shows the about screen by placing a new AboutFragment into the main_fragment container of the
 * activity_main layout.
 */
package com.weldatro.myhomeplay.activity;

import android.os.Bundle;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.about.AboutFragment;

public class MhpAboutActivity extends BaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// view
		setContentView(R.layout.activity_main);
		
		AboutFragment aboutFragment = new AboutFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_fragment, aboutFragment).commit();
	}

}
