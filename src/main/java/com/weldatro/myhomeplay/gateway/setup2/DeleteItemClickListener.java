/*
 * Handles the delete button for the fragment's target: it fills the shared waitDialog with a
 * warning and No/OK buttons. It picks the message and the cancel and confirm listeners by whether
 * the target is a device or a smart action. The confirm listener does the actual deletion; this
 * class only prepares and shows the prompt.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;

class DeleteItemClickListener implements View.OnClickListener {
    final ItemOperationFragment fragment;

    DeleteItemClickListener(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void onClick(View v) {
        // Nothing happens while showInOutWarning(true) returns true; the prompt opens only when it
        // returns false.
        if (!this.fragment.showInOutWarning(true)) {
            // getClass() is compared exactly, so a subclass of MhpDevice or MhpSmartAction, a null
            // target or any other type shows no dialog.
            if (this.fragment.target != null && this.fragment.target.getClass() == MhpDevice.class) {
                this.fragment.waitDialog.showTitle(this.fragment.getResources().getString(R.string.alert_massage));
                this.fragment.waitDialog.showMessage(this.fragment.getResources().getString(R.string.delete_product_msg));
                this.fragment.waitDialog.showCancelButton(this.fragment.getResources().getString(R.string.no));
                this.fragment.waitDialog.showOkButton(this.fragment.getResources().getString(R.string.ok));
                // The same waitDialog instance serves both target types, so each click sets fresh
                // listeners on both buttons, replacing those set for the other type.
                this.fragment.waitDialog.findViewById(R.id.btn_left).setOnClickListener(new DeleteDeviceCancelListener(this));
                this.fragment.waitDialog.findViewById(R.id.btn_right).setOnClickListener(new DeleteDeviceConfirmListener(this));
                this.fragment.waitDialog.show();
            } else if (this.fragment.target != null && this.fragment.target.getClass() == MhpSmartAction.class) {
                this.fragment.waitDialog.showTitle(this.fragment.getResources().getString(R.string.alert_massage));
                this.fragment.waitDialog.showMessage(this.fragment.getResources().getString(R.string.delete_smart_action_msg));
                this.fragment.waitDialog.showCancelButton(this.fragment.getResources().getString(R.string.no));
                this.fragment.waitDialog.showOkButton(this.fragment.getResources().getString(R.string.ok));
                this.fragment.waitDialog.findViewById(R.id.btn_left).setOnClickListener(new DeleteActionCancelListener(this));
                this.fragment.waitDialog.findViewById(R.id.btn_right).setOnClickListener(new DeleteActionConfirmListener(this));
                this.fragment.waitDialog.show();
            }
        }
    }
}
