package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.R;
import ixralin.btcommlib.log.Logger;

class ShutterFlipClickListener implements OnClickListener {

	final ShutterFragment    fragment;

	ShutterFlipClickListener(ShutterFragment fragment) {
	  this.fragment = fragment;
	}

	@Override 
	public void onClick(View v) {
		// Opens the edit screen unless showInOutWarning(true) says otherwise. This fragment is set as
		// the target so the close button can report a cancel here. The replace is on the back
		// stack, so popBackStack returns here using the flip_left pop animations.
		if (!fragment.showInOutWarning(true)) {
			Logger.debug(this.getClass().getName(), "FLIP");
			fragment.settingsFragment = new EditItemFragment();
			fragment.settingsFragment.setTargetFragment(fragment, 0); 
			Bundle b = new Bundle();
			b.putParcelable("device", fragment.getDevice());
			fragment.settingsFragment.setArguments(b);
			fragment.getActivity().getFragmentManager().beginTransaction()
			.setCustomAnimations(R.animator.flip_right_in, R.animator.flip_right_out,
					R.animator.flip_left_in, R.animator.flip_left_out)
					.replace(fragment.getContainerId(), fragment.settingsFragment)
					.addToBackStack(null).commit();
		}
	}
}
