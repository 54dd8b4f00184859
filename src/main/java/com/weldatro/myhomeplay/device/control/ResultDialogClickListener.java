/*
 * OK button on the edit result dialog. After a successful save it leaves the edit screen; in every
 * case it closes the dialog. On error the edit screen stays open with the entered values.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;
import android.view.View.OnClickListener;

class ResultDialogClickListener implements OnClickListener {

	final EditResultRunnable resultRunnable;

	ResultDialogClickListener(EditResultRunnable resultRunnable) {
		this.resultRunnable = resultRunnable;
	}

	public void onClick(View v) {
		if(this.resultRunnable.fragment.saved) {
			this.resultRunnable.fragment.getActivity().getFragmentManager().popBackStack();
		}
		this.resultRunnable.fragment.loadingDialog.dismiss();
	}
}
