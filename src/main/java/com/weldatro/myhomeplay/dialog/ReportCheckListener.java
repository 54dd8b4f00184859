/*
 * Re-checks the Send button whenever the email checkbox changes, because checking it makes a valid
 * email required.
 */
package com.weldatro.myhomeplay.dialog;

import android.widget.CompoundButton;

class ReportCheckListener implements CompoundButton.OnCheckedChangeListener{
    final BugReportFragment fragment;
    ReportCheckListener(BugReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.updateSendButton();
    }
}
