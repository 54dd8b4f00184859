/*
 * Yes button of the invite confirmation dialog. It reads the normalised email and the current
 * plant id, hands them to the fragment's presenter, then closes the dialog.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.database.models.MhpPlant;

class InviteSendClickListener implements View.OnClickListener {
	final InviteConfirmClickListener parent;
	final AlertDialogView dialog;
	
	InviteSendClickListener(InviteConfirmClickListener parent, AlertDialogView dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String email = this.parent.fragment.readText(this.parent.fragment.emailField);

		MhpPlant mhpPlant = (MhpPlant) this.parent.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
		long plantId = -1;
		// Any failure, such as a missing plant extra or a non-numeric id, leaves plantId at -1; an
		// id of "42" gives 42.
		try { plantId = Long.valueOf(mhpPlant.get_plantID()); } catch (Exception e) { }

		// The fragment is passed as the CompletionCallback, so the presenter can report back
		// through its onComplete.
		this.parent.fragment.presenter.deleteItem(email, plantId, this.parent.fragment);
		
		this.dialog.dismiss();
	}
}
