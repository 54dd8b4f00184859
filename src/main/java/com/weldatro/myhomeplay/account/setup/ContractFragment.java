/*
 * Hosts the contract and privacy page in two modes: registration (newAccount true, the default)
 * and an existing user accepting a contract (newAccount false). onCreateView inflates the page and
 * reads the user, or creates a PrivacySettings object, depending on the mode. It then starts
 * loading agreements through UserController and binds the views in refreshViews. When the
 * agreements arrive, ContractResultCallback stores the revision and wires the terms links and
 * buttons, so accept has no listener before then. The package-visible fields are the state that
 * the listener and callback classes read and write.
 */
package com.weldatro.myhomeplay.account.setup;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import ixralin.btcommlib.data.retrofitModels.PrivacySettings;
import ixralin.btcommlib.data.retrofitModels.UserInfo;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.FailureCallback;
import com.weldatro.myhomeplay.controllers.ResultCallback;
import com.weldatro.myhomeplay.controllers.UserController;
import com.weldatro.myhomeplay.listeners.ActionListener;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class ContractFragment extends BaseErrorFragment implements FailureCallback {

    private View rootView;
    private String tag = ContractFragment.class.getSimpleName();

    /**
     * The decline button is looked up and wired only for an existing user; for a new account it
     * stays null.
     */
    private Button acceptButton, declineButton;
    TextView errorLabel;
    CheckBox iReadCheckBox, iRead2CheckBox;
    RadioButton radioOne, radioTwo, radioThree;
    /**
     * Boxed flag that defaults to true. It must be set through setNewAccount before onCreateView,
     * because the mode decides which views and data are prepared there.
     */
    Boolean newAccount = true;
    ResultCallback<Void> resultCallback;
    /**
     * contractInfo is filled only in existing-user mode and currentUser only in registration mode,
     * so code must check newAccount before touching either.
     */
    PrivacySettings contractInfo = null;
    boolean updateAccount = false;
    UserInfo currentUser = null;
    private ActionListener contractHost;
    private UserController presenter;

    /**
     * The controller is created before refreshViews runs, because setupTermsLinks reads the URLs
     * from it; loadAgreements reports back to ContractResultCallback.
     */
    private void setupPresenter() {
        final ContractResultCallback callback = new ContractResultCallback(this);
        this.presenter = new UserController((BaseActivity) getActivity());
        this.presenter.loadAgreements(callback);
    }

    private void refreshViews() {
        if (this.rootView != null) {
            final View view = getActivity().getActionBar().getCustomView();
            final TextView title = (TextView) view.findViewById(R.id.actionbar_title);
            // The title is new_contract by default, new_account for registration, and my_account
            // when the registration page is reused for an update.
            int message = R.string.new_contract;
            if (this.newAccount.booleanValue()) {
                message = R.string.new_account;
            }
            title.setText(getResources().getString(message));
            this.errorLabel = (TextView) this.rootView.findViewById(R.id.label_error_msg);
            this.iReadCheckBox = (CheckBox) this.rootView.findViewById(R.id.iread);
            this.iRead2CheckBox = (CheckBox) this.rootView.findViewById(R.id.iread_2);
            this.radioOne = (RadioButton) this.rootView.findViewById(R.id.radio_1_true);
            this.radioTwo = (RadioButton) this.rootView.findViewById(R.id.radio_2_true);
            this.radioThree = (RadioButton) this.rootView.findViewById(R.id.radio_3_true);
            // In update mode both boxes are ticked and made unclickable, so the user cannot untick
            // them and the accept listener's mandatory check passes.
            if (this.newAccount && this.updateAccount) {
                this.iReadCheckBox.setChecked(true);
                this.iRead2CheckBox.setChecked(true);
                this.iReadCheckBox.setClickable(false);
                this.iRead2CheckBox.setClickable(false);
                title.setText(getResources().getString(R.string.my_account));
            }
            setupTermsLinks();
        }
    }

    final void setupTermsLinks() {
        if (this.rootView != null) {
            /* URL web page terms&condition */
            final String termsUrl = this.presenter.getContractUrl();
            final TextView termsView = (TextView) this.rootView.findViewById(R.id.text_terms_conditions);
            // Runs from refreshViews and again from ContractResultCallback; toString drops any
            // link span left by an earlier run before the text is wrapped again.
            CharSequence termsText = termsView.getText().toString();

            // Without a URL the label stays plain and TermsLinkListener receives null; the privacy
            // note below follows the same rule.
            if (termsUrl != null) {
                final Spanned textSpan = Html.fromHtml("<a href=" + termsUrl + "> " + termsText + "");
                termsText = textSpan;
            }

            termsView.setText(termsText);
            termsView.setOnClickListener(new TermsLinkListener(this, termsUrl));

            /* URL web page privacy */
            final String privacyUrl = this.presenter.getPrivacyUrl();
            final TextView privacyView = (TextView) this.rootView.findViewById(R.id.privacy_note);
            CharSequence privacyText = privacyView.getText().toString();
            if (privacyUrl != null) {
                final Spanned textSpan = Html.fromHtml("<a href=" + privacyUrl + "> " + privacyText + "");
                privacyText = textSpan;
            }

            privacyView.setText(privacyText);
            privacyView.setOnClickListener(new PrivacyLinkListener(this, privacyUrl));
        }
    }

    /**
     * Called by ContractResultCallback once the revision is stored, so accept cannot run before
     * the revision is known.
     */
    final void setupButtons() {
        this.acceptButton.setOnClickListener(new ContractAcceptListener(this));
        // For a new account declineButton was never looked up and is null, hence the guard.
        if (!this.newAccount) {
            this.declineButton.setOnClickListener(new DeleteAccountListener(this));
        }
    }


    @Override
    public void onFailure() {
        // Only the registration path shows this message; in existing-user mode a failure leaves
        // the page unchanged.
        if (this.newAccount) {
            this.errorLabel.setText(getResources().getString(R.string.email_already_present));
            this.errorLabel.setVisibility(View.VISIBLE);
        }
    }

    public void setResultCallback(final ResultCallback<Void> success) {
        this.resultCallback = success;
    }

    public void setNewAccount(final Boolean newAccount) {
        this.newAccount = newAccount;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.page_contract, container, false);
        this.acceptButton = (Button) this.rootView.findViewById(R.id.btn_accept);

        // Registration reads the "current_user" and "update_account" intent extras. The
        // existing-user path tells the host, through ActionListener, that it is disconnected, and
        // onDestroy pairs this with onConnected.
        if (this.newAccount) {
            this.currentUser = getActivity().getIntent().getParcelableExtra("current_user");
            this.updateAccount = getActivity().getIntent().getBooleanExtra("update_account", false);
            this.acceptButton.setText(R.string.confirm_and_register);
        } else {
            this.contractInfo = new PrivacySettings();
            this.contractHost = (ActionListener) getActivity();
            this.contractHost.onDisconnected();
            this.declineButton = (Button) this.rootView.findViewById(R.id.btn_decline_new_contract);
        }

        setupPresenter();
        refreshViews();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!this.newAccount) {
            this.contractHost.onConnected();
        }
    }
}
