package com.weldatro.myhomeplay.dialog;

import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import ixralin.btcommlib.log.Logger;

/**
 * Sends the bug report when Send is pressed and shows the outcome in a one-button dialog.
 */
class SendReportListener implements View.OnClickListener{
    final BugReportFragment fragment;

    SendReportListener(BugReportFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        boolean res;
        String email = null;
        String bug;

        // With the box unchecked, email stays null, so the report is sent without an address.
        if (fragment.views.emailCheckbox.isChecked())
            email = fragment.views.emailField.getText()
                    .toString();

        bug = fragment.views.bugDescription.getText().toString();
        // The boolean result chooses between the success and failure messages below.
        res = Logger.sendBugReport(bug, email);
        AlertDialogView dialog = new AlertDialogView(fragment.getActivity());

        if (res)
            dialog.showMessage(fragment.getResources().getString(R.string.report_sent_correctly));
        else
            dialog.showMessage(fragment.getResources().getString(R.string.problem_with_sending_the_report));

        dialog.showCenterButton(fragment.getResources().getString(
                R.string.ok));

        // The dismiss handler gets this listener so it can reach the fragment's callback.
        dialog.findViewById(R.id.btn_center).setOnClickListener(new DismissReportListener(this, dialog));

        dialog.show();
    }
}
