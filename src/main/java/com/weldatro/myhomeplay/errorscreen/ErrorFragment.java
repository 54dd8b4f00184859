/*
 * Shows a generic error page whose text and next destination come from the fragment arguments, and
 * routes the user there when OK is pressed. onCreateView reads the "goto_page" code and the
 * "error_messages" array, fills the label and subtitle, and wires the OK button to an
 * ErrorOkClickListener, which calls navigate(). navigate() switches on the stored code to pop the
 * back stack, return to a named back stack entry, rebuild the plant home, log out or restart at
 * the welcome screen. The back key is swallowed, so OK is the only way to leave the page.
 */
package com.weldatro.myhomeplay.errorscreen;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;
import com.weldatro.myhomeplay.controllers.LoginController;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;

public class ErrorFragment extends Fragment implements View.OnKeyListener {
    private static final String logTag = ErrorFragment.class.getSimpleName();
    /**
     * Overwritten from the arguments in onCreateView; navigate() relies on that having happened
     * first.
     */
    private int                 gotoPage = -1;

    public ErrorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {

        // Bundle.getInt returns 0 when the key is absent, and 0 matches no case in navigate(), so
        // a missing code leaves OK doing nothing.
        this.gotoPage = getArguments().getInt("goto_page");
        String[] errorMessages = getArguments().getStringArray("error_messages");

        View rootView = pInflater.inflate(R.layout.page_error, pContainer, false);
        ((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.error_comm_title));

        TextView description = (TextView) rootView.findViewById(R.id.error_label);
        // The array must hold at least one message; only the first two are ever used.
        description.setText(errorMessages[0]);
        // The subtitle stays empty for a one-element array: {"Timeout"} shows only the label,
        // while {"Timeout", "Retry later"} also fills the subtitle.
        String subtitle = new String();
        if (errorMessages.length > 1)
            subtitle = errorMessages[1];
        TextView error_subtitle = (TextView) rootView.findViewById(R.id.subtitle);
        error_subtitle.setText(subtitle);

        View okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new ErrorOkClickListener(this));

        // Back Button
        rootView.setFocusableInTouchMode(true);
        // The root view needs focus for its key listener to receive the back key, and being
        // focusable in touch mode lets it take focus even after touch input.
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        // End Back Button
        return rootView;
    }

    /**
     * Called from ErrorOkClickListener; codes with no case, such as 0, fall to the default branch
     * and leave the page showing.
     */
    final void navigate() {
        Logger.debug(logTag, "Manage GO TO Page");
        switch (gotoPage) {
            case 3: { // back
                Logger.warn(logTag, "GOTO_BACK");
                getFragmentManager().popBackStack();
                break;
            }
            case 2: { // network setup
                Logger.warn(logTag, "GOTO_NETWORK_SETUP");
                // A null name with the inclusive flag pops every entry on the back stack.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            }
            case 4: { // gateway settings
                Logger.warn(logTag, "GOTO_GATEWAY_SETTINGS");
                // Pops the entries above the one recorded as "gateway_settings"; flag 0 keeps that
                // entry itself on top.
                getFragmentManager().popBackStack("gateway_settings", 0);
                break;
            }
            case 5: { // homepage
                Logger.warn(logTag, "GOTO_HOMEPAGE");
                // Screens without content_frame open the homepage activity on the plant home.
                if (getActivity().findViewById(R.id.content_frame) == null) {
                    Intent home = new Intent(getActivity(), MhpHomepageActivity.class);
                    home.putExtra("item_selected", 0);
                    // New task plus clear task leaves the homepage as the only activity, so back
                    // cannot return to this page.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(home);
                    break;
                }
                TextView actionBarTitle = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
                actionBarTitle.setText(getResources().getString(R.string.plant_title_page));
                PlantHomeFragment frg = new PlantHomeFragment();
                // The back stack is emptied before the replace so the plant home becomes the base
                // screen instead of sitting above this error page.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, frg);
                ft.commit();
                break;
            }
            case 1: { // logout
                MhpApplication app = MhpApplication.getInstance();
                app.setCurrentGateway(null);
                // The host activity must be a BaseActivity, or this cast fails.
                new LoginController((BaseActivity) getActivity()).logout(true);
                break;
            }
            case 6: { // welcome screen
                startWelcomeActivity();
                break;
            }
            default:
                break;
        }
    }

    private void startWelcomeActivity() {
        Activity welcomeActivity = getActivity();
        Intent intent = new Intent(welcomeActivity, MhpWelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        welcomeActivity.startActivity(intent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed, so pressing back does nothing here; other
        // keys and the back key's up event pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(logTag, "Back Button Management, DO NOTHING...");
            return true;
        }
        return false;
    }
}
