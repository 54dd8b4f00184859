/*
 * Restart: with no callback, popping with a null name and POP_BACK_STACK_INCLUSIVE clears every
 * back-stack entry, and the saved state extra is removed from the intent. With a callback it calls
 * onCancel.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.FragmentManager;
import android.view.View;

import com.weldatro.myhomeplay.utility.MhpUtilities;

class RestartClickListener implements View.OnClickListener {

	final GatewayNotConfiguredFragment fragment;

	RestartClickListener(GatewayNotConfiguredFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (this.fragment.callback == null) {
			this.fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			this.fragment.getActivity().getIntent().removeExtra(MhpUtilities.currentState);
		} else {
			this.fragment.callback.onCancel();
		}
	}
}
