/*
 * Builds and shows a yes/no dialog confirming that the user wants to leave the replace-gateway
 * page. The dialog is stored in the fragment's abortDialog field so that both button listeners can
 * dismiss it. "No" only closes it, while "Yes" closes it and pops the fragment back stack.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class AbortDialogRunnable implements Runnable {
	final ReplaceGatewayFragment fragment;

	AbortDialogRunnable(ReplaceGatewayFragment replaceGatewayFragment) {
		this.fragment = replaceGatewayFragment;
	}

	@Override
	public void run() {
		this.fragment.abortDialog = new AlertDialogView(this.fragment.getActivity());
		this.fragment.abortDialog.showTitle(this.fragment.getResources().getString(R.string.dialog_abort_title));
		this.fragment.abortDialog.showMessage(this.fragment.getResources().getString(R.string.dialog_abort_replace_gw_msg));
		this.fragment.abortDialog.showCancelButton(this.fragment.getResources().getString(R.string.no));
		this.fragment.abortDialog.showOkButton(this.fragment.getResources().getString(R.string.yes));
		// The left button shows the "no" text and the right button the "yes" text, matching the
		// listeners attached here.
		this.fragment.abortDialog.findViewById(R.id.btn_left).setOnClickListener(new CancelDialogListener(this));
		this.fragment.abortDialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmAbortListener(this));
    	this.fragment.abortDialog.show();
	}

}
