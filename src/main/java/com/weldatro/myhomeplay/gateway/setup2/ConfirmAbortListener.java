/*
 * On the abort dialog's "Yes" button, closes the dialog and then pops the back stack, which leaves
 * the replace-gateway page.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

class ConfirmAbortListener implements View.OnClickListener {
	final AbortDialogRunnable runnable;

	ConfirmAbortListener(AbortDialogRunnable abortDialogRunnable) {
		this.runnable = abortDialogRunnable;
	}

	@Override
	public void onClick(View v) {
		this.runnable.fragment.abortDialog.dismiss();
		this.runnable.fragment.getFragmentManager().popBackStack();
	}

}
