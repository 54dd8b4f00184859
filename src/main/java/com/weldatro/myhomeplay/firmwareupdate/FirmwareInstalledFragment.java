/*
 * Shows the outcome of a firmware installation, chosen by the "error_type" argument, with an OK
 * button that leaves through GoToPlantClickListener. Code 0 shows success and sets the back key to
 * return to the current plant. 2, 3 and any other value show a failure image with a matching
 * detail line and set the back key to go home without a dialog.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class FirmwareInstalledFragment extends BaseErrorFragment {
    /**
     * Read by GoToPlantClickListener to pick the destination, so onCreateView must set it before
     * OK can be pressed.
     */
    int errorType = -1;

    public FirmwareInstalledFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {
        View rootView = pInflater.inflate(R.layout.page_fw_installation_complete, pContainer, false);

        View actionbar = getActivity().getActionBar().getCustomView();
        TextView title = (TextView) actionbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.new_firmware));

        actionbar.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ImageView image = (ImageView) rootView.findViewById(R.id.image);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        TextView error_dscr = (TextView) rootView.findViewById(R.id.error_dscr);

        // Back Button
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        // End Back Button

        this.errorType = getArguments().getInt("error_type", 0);

        // A missing argument defaults to 0, the success case. For example, 2 shows the lost text,
        // 3 shows the not-running-normally text, and 1 or -1 fall to the final branch with the
        // generic failure text.
        if (this.errorType == 0) {
            image.setImageResource(R.drawable.ok_function);
            description.setText(R.string.installation_success);
            error_dscr.setVisibility(View.GONE);
            backBehavior = BackButtonBehavior.back_current_plant;
        } else if (this.errorType == 2) {
            image.setImageResource(R.drawable.logo_error);
            description.setText(R.string.installation_not_ok);
            error_dscr.setVisibility(View.VISIBLE);
            error_dscr.setText(R.string.installation_lost);
            backBehavior = BackButtonBehavior.back_home_no_dialog;
        } else if (this.errorType == 3) {
            image.setImageResource(R.drawable.logo_error);
            description.setText(R.string.installation_not_ok);
            error_dscr.setVisibility(View.VISIBLE);
            error_dscr.setText(R.string.installation_not_running_normally);
            backBehavior = BackButtonBehavior.back_home_no_dialog;
        } else {
            image.setImageResource(R.drawable.logo_error);
            description.setText(R.string.installation_not_ok);
            error_dscr.setVisibility(View.VISIBLE);
            error_dscr.setText(R.string.installation_fail);
            backBehavior = BackButtonBehavior.back_home_no_dialog;
        }

        View okButton = rootView.findViewById(R.id.ok);
        okButton.setOnClickListener(new GoToPlantClickListener(this));

        return rootView;
    }
}
