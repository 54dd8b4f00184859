/*
 * OK handler for the open-learn page. If the fragment has seen an open event frame, it clears that
 * flag and moves on to the battery bind page. Otherwise it shows a one-button alert with the learn
 * instructions and leaves the page as it is.
 */
package com.weldatro.myhomeplay.product.create;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class BattOpenLearnClickListener implements View.OnClickListener {

    final BattOpenLearnFragment fragment;

    BattOpenLearnClickListener(BattOpenLearnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.openDetected) {
            // The flag is cleared before leaving, so coming back to this page needs a fresh event
            // before the bind page can open again.
            fragment.openDetected = false;
            BatteryBindFragment fr = new BatteryBindFragment();

            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, fr).addToBackStack(null)
                    .commit();
        } else {
            AlertDialogView alert = new AlertDialogView(fragment.getActivity());
            alert.showTitle(fragment.getResources().getString(
                    R.string.add_battery_products));
            alert.showMessage(fragment.getResources().getString(
                    R.string.add_battery_products_learn_msg));
            alert.showCenterButton(fragment.getResources().getString(
                    R.string.ok));
            // The center button closes the alert through DialogDismissListener.
            alert.findViewById(R.id.btn_center).setOnClickListener(
                    new DialogDismissListener(this, alert));
            alert.show();
        }

    }
}
