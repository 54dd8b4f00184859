/*
 * Checks the email typed on the forgot-password page. If it passes Validators.isValidEmail, a
 * UserController is asked to reset the password for that address. Otherwise the field is marked
 * and the mandatory-mail message is shown.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.UserController;
import com.weldatro.myhomeplay.utility.Validators;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class ForgotPasswordClickListener implements OnClickListener {

    final ForgotPasswordFragment fragment;

    ForgotPasswordClickListener(final ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The previous attempt's error marking and text are cleared first, so only the latest
        // result is visible.
        ViewErrorUtils.clearError(this.fragment.emailField);
        this.fragment.errorLabel.setText("");
        final String email = this.fragment.emailField.getText().toString();
        if (!Validators.isValidEmail(email)) {
            ViewErrorUtils.markError(this.fragment.emailField);
            this.fragment.errorLabel.setText(
                                             this.fragment.getResources().getString(R.string.mandatory_mail));
        } else {
            final UserController userController = new UserController((BaseActivity) this.fragment.getActivity());
            // Nothing is written to the page here after the request is made.
            userController.resetPassword(email);
        }
    }

}
