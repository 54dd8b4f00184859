/*
 * Left button of the plant selection dialog: it keeps the current default plant unchanged and
 * closes the dialog, whose dismiss listener then opens the plant stored in the intent.
 */
package com.weldatro.myhomeplay.firmware2;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.weldatro.myhomeplay.AlertDialogView;

class ConfirmDoNotShowListener implements View.OnClickListener {
    final AlertDialogView dialog;
    final PlantSelectorItemClickListener parent;

    ConfirmDoNotShowListener(PlantSelectorItemClickListener plantSelectorItemClickListener, AlertDialogView alertDialogView) {
        this.parent = plantSelectorItemClickListener;
        this.dialog = alertDialogView;
    }

    @Override
    public void onClick(View view) {
        CheckBox rememberCheckBox = this.dialog.getRememberCheckBox();

        if (rememberCheckBox.isChecked()) {
            // The flag is written only when the box is ticked, so an unticked box never clears an
            // earlier true value; commit writes it before the dialog closes.
            PreferenceManager.getDefaultSharedPreferences(this.parent.fragment.getActivity()).edit().putBoolean("do_not_show", rememberCheckBox.isChecked()).commit();
        }
        this.dialog.dismiss();
    }
}
