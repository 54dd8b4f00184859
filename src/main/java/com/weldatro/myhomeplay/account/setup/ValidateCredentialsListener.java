package com.weldatro.myhomeplay.account.setup;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import java.util.Locale;

class ValidateCredentialsListener implements View.OnClickListener {

    final WelcomeFragment owner;

    ValidateCredentialsListener(WelcomeFragment owner) {
        this.owner = owner;
    }

    /**
     * This function check the email and password inserted by the user.
     */
    @Override
    public void onClick(View v) {
        // Reset error label
        this.owner.errorLabel.setText("");

        // Reset the error
        ViewErrorUtils.clearErrors(this.owner.inputViews);

        // Get string( trim them )
        String email = this.owner.emailField.getText().toString().trim().toLowerCase(Locale.ROOT);


        // a) Check for wrong email
        if (!this.owner.presenter.isUsernameLegal(email)) {
            // Change label text, it is init at beginning of function
            this.owner.errorLabel.setText(this.owner.getResources().getString(R.string.incorrect_username));
            // Mark email field as error
            ViewErrorUtils.markError(this.owner.emailField);
            return;
        }
        // b) Check for wrong Password
        // Get password field
        String pwd = this.owner.passwordField.getText().toString();
        if (!this.owner.presenter.isPasswordLegal(pwd)) {
            // Change label text, it is init at beginning of function
            this.owner.errorLabel.setText(this.owner.getResources().getString(R.string.incorrect_pwd2));
            // Mark password as error
            ViewErrorUtils.markError(this.owner.passwordField);
            return;
        }

        // c) Call login with email and password field with remember me
        this.owner.login(email, pwd, this.owner.rememberMeCheckBox.isChecked());
        // Switch to waiting screen

        WaitForGatewayFragment waitFragment = new WaitForGatewayFragment();

        this.owner.getFragmentManager().beginTransaction().replace(R.id.main_fragment, waitFragment).addToBackStack(null).commit();

    }

}
