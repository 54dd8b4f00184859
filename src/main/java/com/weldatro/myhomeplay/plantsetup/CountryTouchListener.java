/*
 * On a touch down on the country spinner, hides the keyboard and posts a FocusCountryRunnable that
 * focuses and opens the spinner 300 ms later; every touch event is then passed on unconsumed.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ixralin.btcommlib.log.Logger;

class CountryTouchListener implements View.OnTouchListener {
	final InstallationDataFragment fragment;
	CountryTouchListener(InstallationDataFragment f) {
		this.fragment = f;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		Logger.debug(InstallationDataFragment.TAG, "onTouch - " + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
		    InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    // The touched view belongs to the same window, so its token is used.
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    // The new Handler replaces the fragment's shared handler field, which
		    // ProvinceEditorActionListener also overwrites.
		    this.fragment.handler = new Handler();
		    this.fragment.handler.postDelayed(new FocusCountryRunnable(this), 300);
		}

        v.performClick();

		// Returning false lets the spinner's own touch handling run as well.
		return false;   // do not consume the event
	}

};
