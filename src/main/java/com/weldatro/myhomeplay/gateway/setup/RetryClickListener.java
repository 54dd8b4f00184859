/*
 * Retry: with no callback, copies the STATE argument into the intent under
 * MhpUtilities.currentState, then pops one back-stack entry. With a callback it calls onRetry.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.view.View;

import com.weldatro.myhomeplay.utility.MhpUtilities;

class RetryClickListener implements View.OnClickListener {

	final GatewayNotConfiguredFragment fragment;

	RetryClickListener(GatewayNotConfiguredFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (this.fragment.callback == null) {
			this.fragment.getActivity().getIntent()
					.putExtra(MhpUtilities.currentState, this.fragment.getArguments().getInt("STATE"));
			this.fragment.getFragmentManager().popBackStack();
		} else {
			this.fragment.callback.onRetry();
		}
	}

}
