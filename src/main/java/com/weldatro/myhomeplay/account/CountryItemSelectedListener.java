/*
 * Spinner listener for the create-account country field: once the user has touched the country
 * spinner, choosing a country moves focus to the mobile number field and raises the soft keyboard,
 * while an empty selection is only logged.
 */
package com.weldatro.myhomeplay.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import ixralin.btcommlib.log.Logger;

/**
 * Class that manages actions for create account form.
 */
class CountryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final CreateAccountFragment form;

    /**
     * Constructor of {@link CountryItemSelectedListener} class.
     * @param f instance{@link CreateAccountFragment} of fragment that creates listener.
     */
    CountryItemSelectedListener(CreateAccountFragment f) {
        form = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // Selection callbacks also fire for selections made from code, such as the one in
        // UserInfoLoadListener; the form's countryTouched flag decides whether focus jumps.
        if (form.countryTouched) {
            Logger.debug(CreateAccountFragment.TAG, "Set onItemSelected on country");
            form.mobileField.requestFocus();
            ((InputMethodManager) form.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(form.mobileField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug(CreateAccountFragment.TAG, "Set onNothingSelected on country");
    }
}
