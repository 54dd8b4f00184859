/*
 * Click handler for the product-list error page's OK button: it logs under that fragment's shared
 * tag and calls its goToProductList(), the same route the back key takes.
 */
package com.weldatro.myhomeplay.errorscreen;

import android.view.View;

import ixralin.btcommlib.log.Logger;

class GoToProductListClickListener implements View.OnClickListener {

    final ProductListErrorFragment fragment;

    GoToProductListClickListener(ProductListErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(ProductListErrorFragment.logTag, "Manage GO TO Product List Page");
        this.fragment.goToProductList();
    }
}
