/*
 * Rechecks the confirmation field after every edit. It clears the error label and the field's
 * marker when the confirmation passes, and passes the fragment to the validator as its callback.
 */
package com.weldatro.myhomeplay.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class ConfirmPasswordWatcher implements TextWatcher {
    final ChangePasswordFragment fragment;

    ConfirmPasswordWatcher(ChangePasswordFragment changePasswordFragment) {
        fragment = changePasswordFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both values are read from the fields rather than from the Editable, so the check uses
        // the latest text of both.
        String newPassword = fragment.newPasswordField.getText().toString();
        String confirmPassword = fragment.confirmPasswordField.getText().toString();
        if(fragment.passwordValidator.validateConfirmPassword(newPassword, confirmPassword, fragment)){
            fragment.errorLog.setText("");
            ViewErrorUtils.clearError(fragment.confirmPasswordField);
        }
    }
}
