/*
 * Click handler that only forwards to the fragment's callback.onCancel(), doing nothing when no
 * callback is set.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class ItemFragmentEditClickListener implements View.OnClickListener {
    final ItemOperationFragment fragment;

    ItemFragmentEditClickListener(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void onClick(View view) {
        if (this.fragment.callback != null) {
            this.fragment.callback.onCancel();
        }
    }
}
