/*
 * OK handler of the replace-gateway dialog. It closes the dialog, then puts a new
 * ReplaceGatewayFragment into main_fragment.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ReplaceGatewayConfirmListener implements View.OnClickListener {
    final ReplaceGatewayClickListener parentListener;
    final AlertDialogView dialog;

    ReplaceGatewayConfirmListener(ReplaceGatewayClickListener parentListener, AlertDialogView dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        Fragment replaceGatewayFragment = new ReplaceGatewayFragment();
        Bundle args = new Bundle();
        // Both values are 0, stored under the keys gateway_procedure and gateway_management in the
        // arguments bundle set on the new fragment.
        args.putInt("gateway_procedure", 0);
        args.putInt("gateway_management", 0);
        replaceGatewayFragment.setArguments(args);


        // The fragment reaches its manager through the parent listener; with addToBackStack(null),
        // back restores the previous content.
        parentListener.fragment.getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, replaceGatewayFragment).addToBackStack(null).commit();

    }
}
