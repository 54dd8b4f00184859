/*
 * Reacts to taps in the users list. Only the row whose name equals
 * InstallationSetupFragment.ownerTag opens a yes/no leave-plant dialog; other rows do nothing. The
 * dialog is kept in the fragment's progressDialog field, and the Cancel and Confirm listeners,
 * given this listener as their parent, reach it through that field to dismiss it.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ItemDeleteClickListener implements AdapterView.OnItemClickListener {

    final InstallationSetupFragment fragment;

    ItemDeleteClickListener(InstallationSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row position i indexes userNames, which UsersListCallback fills in the same order as the
        // adapter.
        String selectedName = this.fragment.userNames.get(i);
        if (selectedName.equals(InstallationSetupFragment.ownerTag)) {
            this.fragment.progressDialog = new AlertDialogView(this.fragment.getActivity());
            this.fragment.progressDialog.showTitle(this.fragment.getResources().getString(R.string.leave_plant));
            this.fragment.progressDialog.showMessage(this.fragment.getResources().getString(R.string.leave_plant));
            this.fragment.progressDialog.showCancelButton(this.fragment.getResources().getString(R.string.no));
            this.fragment.progressDialog.showOkButton(this.fragment.getResources().getString(R.string.yes));
            this.fragment.progressDialog.findViewById(R.id.btn_left).setOnClickListener(new CancelDialogClickListener(this));
            this.fragment.progressDialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmDialogClickListener(this));
            this.fragment.progressDialog.show();
        }
    }
}
