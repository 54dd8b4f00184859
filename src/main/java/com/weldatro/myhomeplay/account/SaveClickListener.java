/*
 * Handles the save button of the create-account form: it clears earlier error marks, validates the
 * fields in a fixed order, and on success copies the form into the fragment's UserInfo and opens
 * ContractFragment. Checks run name and surname characters first, then email, then the optional
 * province, then the presence of name, surname and a country; each failing step marks its fields
 * and stops the later steps. The user and the update flag travel to the next screen as extras on
 * the activity intent rather than as fragment arguments.
 */
package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controllers.UserController;
import com.weldatro.myhomeplay.account.setup.ContractFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import ixralin.btcommlib.log.Logger;

import java.util.Locale;

/**
 * Class that manages actions for create account form.
 */
class SaveClickListener implements View.OnClickListener {

    final CreateAccountFragment form;

    /**
     * Constructor of {@link SaveClickListener} class.
     * @param f {@link CreateAccountFragment} instance of the fragment that creates listener.
     */
    SaveClickListener(CreateAccountFragment f) {
        form = f;
    }

    @Override
    public void onClick(View v) {
        // Resetting every mark and the label first means only the current attempt's errors are
        // shown.
        ViewErrorUtils.clearErrors(form.requiredFields);
        ViewErrorUtils.clearErrors(form.nameAndSurnameFields);
        ViewErrorUtils.clearError(form.emailField);
        form.countryAdapter.setErrorHighlight(false);
        form.countryAdapter.notifyDataSetChanged();
        form.errorLabel.setText("");
        boolean isValid;
        String email = form.emailField.getText().toString().trim().toLowerCase(Locale.ROOT);
        isValid = ViewErrorUtils.validateFields(
                form.nameAndSurnameFields,
                form.errorLabel,
                form.getResources().getString(R.string.invalid_chars)
        );
        if (isValid) {
            isValid = UserController.isValidEmail(email);
            // An invalid but non-empty email only marks the email field; the mandatory-field
            // message and country highlight appear only when it is empty.
            if (!isValid) {
                ViewErrorUtils.markError(form.emailField);
                if (email.isEmpty() || email.equals("")) {
                    ViewErrorUtils.markEmptyErrors(form.requiredFields);
                    form.errorLabel.setText(form.getResources().getString(R.string.mandatory_fields));
                    form.errorLabel.setVisibility(View.VISIBLE);

                    Logger.debug(CreateAccountFragment.TAG, "Key: " + MhpUtilities.getCountryCode(form.countrySpinner.getSelectedItem().toString(), form.getActivity()));
                    Logger.debug(CreateAccountFragment.TAG,"Value: " + form.countrySpinner.getSelectedItem().toString());
                    Logger.debug(CreateAccountFragment.TAG,"Value: " + form.countrySpinner.getSelectedItemPosition());
                    // Position 0 of the country spinner counts as no country chosen, here and in
                    // the check below.
                    if (form.countrySpinner.getSelectedItemPosition() == 0) {
                        form.countryAdapter.setErrorHighlight(true);
                        form.countryAdapter.notifyDataSetChanged();
                        form.countrySpinner.invalidate();
                    }
                }
            } else {
                // the province is optional and only checked when filled in
                if (!form.provinceField.getText().toString().trim().equals("")) {
                    if (!ViewErrorUtils.validateField(form.provinceField, form.errorLabel, form.getResources().getString(R.string.invalid_chars))) {
                        isValid = false;
                    }
                }
            }
            if (isValid) {
                // Name and surname are tested untrimmed, so a field holding only spaces passes
                // this particular check.
                if (!form.nameField.getText().toString().isEmpty() &&
                        !form.surnameField.getText().toString().isEmpty() &&
                        form.countrySpinner.getSelectedItemPosition() != 0) {
                    form.userInfo.setSurname(form.surnameField.getText().toString());
                    form.userInfo.setName(form.nameField.getText().toString());
                    form.userInfo.setAddress(form.addressField.getText().toString());
                    form.userInfo.setPostalCode(form.zipCodeField.getText().toString());
                    form.userInfo.setCity(form.cityField.getText().toString());
                    form.userInfo.setProvince(form.provinceField.getText().toString().trim());
                    // The spinner shows display names; the stored value is the matching country
                    // code from MhpUtilities.
                    form.userInfo.setCountry(MhpUtilities.getCountryCode(form.countrySpinner.getSelectedItem().toString(), form.getActivity()));
                    form.userInfo.setEmail(email);
                    form.userInfo.setMobile(form.mobileField.getText().toString());
                    form.userInfo.setTelephone(form.mobileField.getText().toString());
                    form.userInfo.setLat(-1.0);
                    form.userInfo.setLng(-1.0);

                    ContractFragment contractFragment = new ContractFragment();
                    // Written to the activity intent before the transaction, so any later fragment
                    // of this activity can read them under these keys.
                    form.getActivity().getIntent().putExtra("current_user", form.userInfo);
                    form.getActivity().getIntent().putExtra("update_account",form.updateAccount);
                    form.getFragmentManager().beginTransaction().replace(R.id.main_fragment, contractFragment).addToBackStack(null).commit();
                } else {
                    // Reached when a required field is empty or the country is still at position
                    // 0; it marks empty required fields and shows the mandatory message.
                    ViewErrorUtils.markEmptyErrors(form.requiredFields);
                    form.errorLabel.setText(form.getResources().getString(R.string.mandatory_fields));
                    form.errorLabel.setVisibility(View.VISIBLE);
                    if (form.countrySpinner.getSelectedItemPosition() == 0) {
                        form.countryAdapter.setErrorHighlight(true);
                        form.countryAdapter.notifyDataSetChanged();
                        form.countrySpinner.invalidate();
                    }
                }
            }
        }
    }
}
