/*
 * Result callback that fills the create-account form from a loaded UserInfo, one field per
 * attribute, with the telephone value going into the mobile field.
 */
package com.weldatro.myhomeplay.account;

import ixralin.btcommlib.data.retrofitModels.UserInfo;
import com.weldatro.myhomeplay.controllers.ResultCallback;
import com.weldatro.myhomeplay.utility.MhpUtilities;

class UserInfoLoadListener implements ResultCallback<UserInfo> {

    final CreateAccountFragment form;

    UserInfoLoadListener(CreateAccountFragment f) {
        form = f;
    }

    @Override
    public void onResult(UserInfo result) {
        form.nameField.setText(result.getName());
        form.surnameField.setText(result.getSurname());
        form.emailField.setText(result.getEmail());
        form.addressField.setText(result.getAddress());
        form.zipCodeField.setText(result.getPostalCode());
        form.provinceField.setText(result.getProvince());
        // The stored country code is turned into its name through MhpUtilities.countryNames and
        // then into a spinner position; a null code selects position 0.
        int countryPos = result.getCountry() != null ? MhpUtilities.getCountryDisplayNames(form.getActivity()).indexOf(MhpUtilities.countryNames.get(result.getCountry())) : 0;
        form.countrySpinner.setSelection(countryPos);
        form.cityField.setText(result.getCity());
        form.mobileField.setText(result.getTelephone());
    }
}
