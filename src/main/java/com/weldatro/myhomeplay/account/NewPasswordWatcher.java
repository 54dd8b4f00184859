/*
 * After each edit of the new-password field, it runs two separate checks: the new password's own
 * validity, and that it differs from the current one. Each check that passes clears the error
 * label and the field's marker. The fragment is passed to the validator as its callback.
 */
package com.weldatro.myhomeplay.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class NewPasswordWatcher implements TextWatcher {
    final ChangePasswordFragment fragment;

    NewPasswordWatcher(ChangePasswordFragment changePasswordFragment) {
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
        String oldPassword  = fragment.currentPasswordField.getText().toString();
        String newPassword = fragment.newPasswordField.getText().toString();
        // A pass here does not skip the second check, so both checks run on every edit.
        if(fragment.passwordValidator.validateNewPassword(newPassword, fragment)){
            fragment.errorLog.setText("");
            ViewErrorUtils.clearError(fragment.newPasswordField);
        }
        // If the first check passed but this one fails, the label and marker cleared just above
        // are not set again here.
        if(fragment.passwordValidator.validateNewPasswordDiffers(newPassword, oldPassword, fragment)){
            fragment.errorLog.setText("");
            ViewErrorUtils.clearError(fragment.newPasswordField);
        }
    }
}
