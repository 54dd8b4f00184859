/*
 * Cancels the edit screen by telling the target fragment the edit was cancelled, then pops the
 * back stack to return to it.
 */
package com.weldatro.myhomeplay.device.control;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener {

	final EditItemFragment fragment;

	CloseClickListener(EditItemFragment fragment) {
		this.fragment = fragment;
	}

  public void onClick(View view) {
	  // The result intent is null and the request code is whatever the flip listeners set, which
	  // is 0.
	  fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_CANCELED, null);
      fragment.getActivity().getFragmentManager().popBackStack();
  }
}
