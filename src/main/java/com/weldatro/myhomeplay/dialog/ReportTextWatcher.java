package com.weldatro.myhomeplay.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the send button after every change of the description or email text.
 */
class ReportTextWatcher implements TextWatcher {
    final BugReportFragment fragment;
    ReportTextWatcher(BugReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSendButton();
    }
}
