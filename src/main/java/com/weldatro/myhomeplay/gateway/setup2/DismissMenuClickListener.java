/*
 * Click handler that only dismisses the fragment's alertDialog, the same dialog
 * DeleteDeviceFromActionsListener closes before deleting.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class DismissMenuClickListener implements View.OnClickListener {
    final ItemOperationFragment fragment;

    DismissMenuClickListener(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void onClick(View v) {
        this.fragment.alertDialog.dismiss();
    }
}
