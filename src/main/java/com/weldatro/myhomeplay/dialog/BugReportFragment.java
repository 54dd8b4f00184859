/*
 * Collects a bug description and an optional contact email, and keeps Send enabled only while that
 * input is acceptable. onCreateView inflates the page once, fills the shared ReportViews holder
 * and attaches the text watcher, checkbox listener and send listener, all of which call back into
 * this fragment. updateSendButton decides whether Send is enabled. DismissReportListener reads the
 * callback set through setListener after the result dialog closes.
 */
package com.weldatro.myhomeplay.dialog;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controllers.UserController;
import com.weldatro.myhomeplay.listeners.SimpleCallback;

public class BugReportFragment extends BaseErrorFragment {

    /**
     * Callback fired when the result dialog is dismissed; it stays null unless setListener is
     * called.
     */
    SimpleCallback listener = null;
    ReportViews views = new ReportViews(this);
    private TextWatcher textWatcher = new ReportTextWatcher(this);
    private View rootView = null;


    /**
     * Send is disabled if the description is empty, or if the email box is checked and the email
     * is empty or fails UserController.isValidEmail. Example: box unchecked, description "crash",
     * email "" leaves Send enabled.
     */
    final void updateSendButton() {
        String email = views.emailField.getText().toString();

        if ((views.emailCheckbox.isChecked() && (!UserController
                .isValidEmail(email) || email.isEmpty()))
                || views.bugDescription.getText().toString().isEmpty()) {

            views.sendButton.setEnabled(false);
        } else {
            views.sendButton.setEnabled(true);
        }

    }

    public void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // The view inflated first is cached and returned on later calls, so the listeners below
        // are attached only once.
        if (rootView != null)
            view = rootView;
        else {
            view = inflater.inflate(R.layout.page_report_a_bug, container,
                    false);
            rootView = view;
            views.bugDescription = (EditText) view
                    .findViewById(R.id.bugDescription);
            views.emailCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
            views.emailField = (EditText) view.findViewById(R.id.email);
            views.sendButton = (Button) view.findViewById(R.id.send);

            // Send starts disabled because both text fields begin empty.
            views.sendButton.setEnabled(false);

            views.bugDescription.addTextChangedListener(textWatcher);
            views.emailField.addTextChangedListener(textWatcher);

            views.emailCheckbox
                    .setOnCheckedChangeListener(new ReportCheckListener(this));

            views.sendButton.setOnClickListener(new SendReportListener(this));

        }

        return view;
    }
}
