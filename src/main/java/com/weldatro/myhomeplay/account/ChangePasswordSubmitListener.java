package com.weldatro.myhomeplay.account;

import android.view.View;

import com.weldatro.myhomeplay.controllers.PasswordChangeValidator;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

/**
 * Submit handler for the change-password form. It resets the error label and field markers, reads
 * the three fields, and validates them with a new PasswordChangeValidator. Only when validation
 * passes does it send the new password through the fragment's UserController. Any error reported
 * in either step goes back to the fragment's onValue.
 */
class ChangePasswordSubmitListener implements View.OnClickListener {
    final ChangePasswordFragment fragment;

    ChangePasswordSubmitListener(ChangePasswordFragment changePasswordFragment) {
        fragment = changePasswordFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLog.setText("");
        // Resetting first means that after this click only errors from this attempt are shown.
        ViewErrorUtils.clearErrors(fragment.passwordViews);
        String currentPassword = fragment.currentPasswordField.getText().toString();
        String newPassword = fragment.newPasswordField.getText().toString();
        String confirmPassword = fragment.confirmPasswordField.getText().toString();
        PasswordChangeValidator validator = new PasswordChangeValidator(fragment.getActivity());
        if(validator.validatePasswordFields(
                currentPassword,
                newPassword,
                confirmPassword,
                fragment)){
            // Only the new password is passed to changePassword; the current password is used only
            // in the local validation above.
            fragment.accountService.changePassword(newPassword, fragment);
        }
    }
}
