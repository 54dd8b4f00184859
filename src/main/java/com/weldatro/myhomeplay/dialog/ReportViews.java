/*
 * Holds the report page's views; onCreateView fills the fields, and they stay null until it runs.
 */
package com.weldatro.myhomeplay.dialog;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

class ReportViews{
    public EditText bugDescription;
    public CheckBox emailCheckbox;
    public EditText emailField;
    public Button sendButton;
    final BugReportFragment fragment;

    ReportViews(BugReportFragment bugReportFragment) {
        fragment = bugReportFragment;
    }
}
