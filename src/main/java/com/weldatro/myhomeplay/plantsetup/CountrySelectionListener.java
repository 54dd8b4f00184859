/*
 * Hides the soft keyboard when a country is picked, but only once countryTouched is set by the
 * touch path or by the province field's Next action.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.view.View;
import android.widget.AdapterView;

import ixralin.btcommlib.log.Logger;

class CountrySelectionListener implements AdapterView.OnItemSelectedListener {
	final InstallationDataFragment fragment;
	CountrySelectionListener(InstallationDataFragment f) {
		this.fragment = f;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Selections made while the flag is still false, such as the spinner's first selection
		// after its adapter is set, leave the keyboard alone.
		if (this.fragment.countryTouched)
		{
			Logger.debug(InstallationDataFragment.TAG, "Set onItemSelected on country");
			this.fragment.hideKeyboard();
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		Logger.debug(InstallationDataFragment.TAG, "Set onNothingSelected on country");
	}
};
