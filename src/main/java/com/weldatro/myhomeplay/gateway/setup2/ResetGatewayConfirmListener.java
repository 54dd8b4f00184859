/*
 * OK handler of the reset dialog. It dismisses the dialog, then puts a new ResetGatewayFragment,
 * with no arguments, into main_fragment. The change goes on the back stack, so back restores the
 * earlier screen.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ResetGatewayConfirmListener implements View.OnClickListener {
    final ResetGatewayClickListener parentListener;
    final AlertDialogView dialog;

    ResetGatewayConfirmListener(ResetGatewayClickListener parentListener, AlertDialogView dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        ResetGatewayFragment resetGatewayFragment = new ResetGatewayFragment();

        parentListener.fragment.getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, resetGatewayFragment).addToBackStack(null).commit();

    }
}
