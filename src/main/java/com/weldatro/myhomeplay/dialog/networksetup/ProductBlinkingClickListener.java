/*
 * Click handler for the product-blinking page. It moves the network-setup flow on to the Z-button
 * page.
 */
package com.weldatro.myhomeplay.dialog.networksetup;

import android.view.View;

import com.weldatro.myhomeplay.R;

class ProductBlinkingClickListener implements View.OnClickListener {
	final ProductBlinkingFragment fragment;
	
	ProductBlinkingClickListener(ProductBlinkingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		PressZButtonFragment w = new PressZButtonFragment();
		// The back stack entry lets the back key return to the product-blinking page.
		fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, w).addToBackStack(null).commit();
	}
	
}
