/*
 * Checks and submits the contract page when its accept button is clicked, reading the check boxes
 * and radio buttons that ContractFragment holds in package-visible fields. Both agreement boxes
 * must be ticked, or the mandatory-fields message is shown. For a new account the choices are
 * written into the user record and saved through UserController. For an existing user they go into
 * the PrivacySettings object and are sent with acceptAgreement, and success reaches the fragment's
 * result callback through ContractSavedCallback. A contract revision below zero blocks submission
 * in both paths.
 */
package com.weldatro.myhomeplay.account.setup;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.UserController;

class ContractAcceptListener implements OnClickListener {

    final ContractFragment fragment;

    ContractAcceptListener(final ContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Hides any earlier error first, so a successful submit leaves no stale message.
        this.fragment.errorLabel.setVisibility(View.GONE);

        /*
         * Both mandatory checkboxes must be checked before anything is sent.
         */
        if (this.fragment.iReadCheckBox.isChecked() && this.fragment.iRead2CheckBox.isChecked()) {
            if (this.fragment.newAccount) {
                // ContractResultCallback sets the revision. A value below zero blocks a fresh
                // registration, while an account update (updateAccount true) skips this check.
                if (!this.fragment.updateAccount
                    && this.fragment.currentUser.getContractRev().intValue() < 0) {
                    this.fragment.errorLabel.setText(this.fragment.getResources().getString(
                                                                                            R.string.contract_revision_fields));
                    this.fragment.errorLabel.setVisibility(View.VISIBLE);
                } else {
                    // Each privacy choice is stored as 1 when its "true" radio button is checked
                    // and 0 otherwise. The agreement flag is always 1 here, because the outer
                    // condition already required iReadCheckBox.
                    this.fragment.currentUser.setPrivacyIxralin(Integer.valueOf(this.fragment.radioOne.isChecked() ? 1 : 0));
                    this.fragment.currentUser.setPrivacyTerzi(Integer.valueOf(this.fragment.radioTwo.isChecked() ? 1 : 0));
                    this.fragment.currentUser.setPrivacySatisfaction(Integer.valueOf(this.fragment.radioThree.isChecked() ? 1 : 0));
                    this.fragment.currentUser.setAgreement(Integer.valueOf(this.fragment.iReadCheckBox.isChecked() ? 1 : 0));
                    final UserController presenter = new UserController(
                                                                         (BaseActivity) this.fragment.getActivity());
                    // An update saves directly. A new registration goes through saveUserAndNotify,
                    // which also receives the fragment itself.
                    if (this.fragment.updateAccount) {
                        presenter.saveUser(this.fragment.currentUser);
                    } else {
                        presenter.saveUserAndNotify(this.fragment.currentUser, this.fragment);
                    }
                }
            } else {
                // Existing-user path: the same revision rule, applied to the PrivacySettings
                // created in onCreateView.
                if (this.fragment.contractInfo.getContractRev().intValue() < 0) {
                    this.fragment.errorLabel.setText(this.fragment.getResources().getString(
                                                                                            R.string.contract_revision_fields));
                    this.fragment.errorLabel.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.contractInfo.setPrivacyIxralin(
                                                                 this.fragment.radioOne.isChecked() ? 1 : 0);
                    this.fragment.contractInfo.setPrivacyTerzi(
                                                               this.fragment.radioTwo.isChecked() ? 1 : 0);
                    this.fragment.contractInfo.setPrivacySatisfaction(
                                                                      this.fragment.radioThree.isChecked() ? 1 : 0);
                    this.fragment.contractInfo.setAgreement(this.fragment.iReadCheckBox.isChecked() ? 1 : 0);
                    final UserController presenter = new UserController((BaseActivity) this.fragment.getActivity());
                    // On success, ContractSavedCallback forwards to the fragment's resultCallback,
                    // which must have been set through setResultCallback beforehand.
                    presenter.acceptAgreement(this.fragment.contractInfo,
                                              new ContractSavedCallback(this));
                }
            }
        } else {
            this.fragment.errorLabel.setText(this.fragment.getResources().getString(
                                                                                    R.string.mandatory_fields));
            this.fragment.errorLabel.setVisibility(View.VISIBLE);
        }
    }

}
