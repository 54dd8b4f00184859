/*
 * Turns the province field's Next action into a move to the country spinner: the field loses
 * focus, the keyboard is hidden, and FocusSpinnerRunnable opens the spinner 300 ms later.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ProvinceEditorActionListener implements TextView.OnEditorActionListener {
	final InstallationDataFragment fragment;
	ProvinceEditorActionListener(InstallationDataFragment f) {
		this.fragment = f;
	}
	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent event) 
	{
		if (actionId == EditorInfo.IME_ACTION_NEXT) 
		{
			// Set at once so the coming country selection hides the keyboard in
			// CountrySelectionListener.
			this.fragment.countryTouched = true;
			textView.clearFocus();
		    InputMethodManager imm = (InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
		    this.fragment.handler = new Handler();
		    this.fragment.handler.postDelayed(new FocusSpinnerRunnable(this), 300);
		}

		// Returns true for every action, so each editor action on this field counts as handled.
		return true;
	}

};
