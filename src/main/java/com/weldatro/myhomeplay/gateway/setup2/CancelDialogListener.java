/*
 * Dismisses the abort dialog from its "No" button, leaving the user on the replace-gateway page.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final AbortDialogRunnable runnable;

	CancelDialogListener(AbortDialogRunnable abortDialogRunnable) {
		this.runnable = abortDialogRunnable;
	}

	@Override
	public void onClick(View v) {
		this.runnable.fragment.abortDialog.dismiss();		
	}

}
