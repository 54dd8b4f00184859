/*
 * Builds the forgot-password page. It sets the action-bar title to the welcome text and keeps the
 * email field and error label in package-visible fields. The OK button goes to
 * ForgotPasswordClickListener, which reads those fields to check the address and submit it.
 */
package com.weldatro.myhomeplay.account.setup;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class ForgotPasswordFragment extends BaseErrorFragment {

    private static final String tag = ForgotPasswordFragment.class.getSimpleName();
    /**
     * ForgotPasswordClickListener reads and writes these fields; they are set in onCreateView and
     * are null before it runs.
     */
    EditText emailField;
    TextView errorLabel;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.page_forgot_pwd, container, false);

        final ActionBar actionBar = getActivity().getActionBar();
        final View v = actionBar.getCustomView();

        // Expects the activity to have installed a custom action-bar view that contains
        // actionbar_title.
        final TextView title = (TextView) v.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.welcome));

        this.emailField = (EditText) view.findViewById(R.id.et_email);
        this.errorLabel = (TextView) view.findViewById(R.id.label_error_msg);
        final Button okButton = (Button) view.findViewById(R.id.btn_ok);

        /*
         * Implementation of the OK button.
         */
        okButton.setOnClickListener(new ForgotPasswordClickListener(this));
        return view;
    }

}
