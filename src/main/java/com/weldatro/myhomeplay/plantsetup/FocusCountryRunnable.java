/*
 * Runs after CountryTouchListener's delay: it sets countryTouched so later selections hide the
 * keyboard, then focuses and opens the country spinner.
 */
package com.weldatro.myhomeplay.plantsetup;

class FocusCountryRunnable implements Runnable {
	final CountryTouchListener listener;
	FocusCountryRunnable(CountryTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.fragment.countryTouched = true;
        this.listener.fragment.countrySpinner.requestFocus();
        this.listener.fragment.countrySpinner.performClick();
	}
};
