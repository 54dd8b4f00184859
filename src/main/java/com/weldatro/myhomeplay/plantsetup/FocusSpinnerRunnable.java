/*
 * Runs after ProvinceEditorActionListener's delay to focus the country spinner and open its
 * dropdown.
 */
package com.weldatro.myhomeplay.plantsetup;

class FocusSpinnerRunnable implements Runnable {
	final ProvinceEditorActionListener listener;
	FocusSpinnerRunnable(ProvinceEditorActionListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		this.listener.fragment.countrySpinner.requestFocus();
		this.listener.fragment.countrySpinner.performClick();
	}
};
