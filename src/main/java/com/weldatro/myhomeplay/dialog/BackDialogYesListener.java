/*
 * Handles Yes on the back_home confirmation by dismissing the fragment's shared dialog, then
 * opening the homepage in a new task with the old task cleared, so back cannot return to the
 * abandoned screens.
 */
package com.weldatro.myhomeplay.dialog;

import android.content.Intent;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;

class BackDialogYesListener implements View.OnClickListener {
    final BaseErrorFragment fragment;

    BackDialogYesListener(BaseErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        Intent backIntent2 = new Intent(fragment.getActivity(), MhpHomepageActivity.class);
        backIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.getActivity().startActivity(backIntent2);

    }
}
