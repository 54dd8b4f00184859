/*
 * Forwards a click on a menu row to the adapter's productListener, passing the row's MenuEntry.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class NewItemClickListener implements View.OnClickListener {
	final ProductListAdapter owner;
	final MenuEntry item;
	
	NewItemClickListener(ProductListAdapter owner, MenuEntry item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		owner.productListener.onModel(item);
		
	}
	
}
