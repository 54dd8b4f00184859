/*
 * Change-password screen. It binds the three password fields, then validates them live through two
 * text watchers and again on submit. It also receives PasswordError values through onValue, where
 * it shows a message and marks or clears fields. Both PasswordChangeValidator and
 * UserController.changePassword get this fragment as their callback, so local validation results
 * and the results of the change request go through the same onValue switch.
 */
package com.weldatro.myhomeplay.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.controllers.PasswordChangeValidator;
import com.weldatro.myhomeplay.controllers.PasswordError;
import com.weldatro.myhomeplay.controllers.UserController;
import com.weldatro.myhomeplay.controllers.ValueCallback;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

public class ChangePasswordFragment extends BaseErrorFragment implements
                                                              ValueCallback<PasswordError> {

    /**
     * Created in onCreateView from the host activity, which must be an ActivityHost or the cast
     * throws.
     */
    UserController    accountService;
    /**
     * Read by the text watchers on every edit, so it must be set before any text changes reach
     * them.
     */
    PasswordChangeValidator passwordValidator;

    EditText newPasswordField = null;
    EditText currentPasswordField = null;
    EditText confirmPasswordField = null;
    TextView errorLog = null;

    /**
     * Fixed order: current, new, confirm. Used for emptiness checks and for clearing errors or
     * contents as a group.
     */
    View[] passwordViews = null;

    /**
     * Both watchers read the three field references and passwordValidator, so this runs after
     * bindViews and after the validator is created.
     */
    private void addTextWatchers(){

        newPasswordField.addTextChangedListener(new NewPasswordWatcher(this));

        confirmPasswordField.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    private void bindViews(View fragmentView) {
        String title = getResources().getString(R.string.change_pwd);
        ((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(title);
        newPasswordField = (EditText) fragmentView.findViewById(R.id.ed_new_pwd);
        confirmPasswordField = (EditText) fragmentView.findViewById(R.id.ed_confirm_pwd);
        currentPasswordField = (EditText) fragmentView.findViewById(R.id.ed_current_pwd);
        errorLog = (TextView) fragmentView.findViewById(R.id.error_log);
        passwordViews = new View[]{currentPasswordField, newPasswordField, confirmPasswordField};
    }

    @Override
    public void onValue(PasswordError value) {
        // Each case replaces the single error label's text. Field markers added here stay until
        // ChangePasswordSubmitListener or a watcher clears them. A null value makes the switch
        // throw a NullPointerException.
        switch(value) {
            case ONE_FIELD_IS_EMPTY:
                errorLog.setText(getResources().getString(R.string.mandatory_fields));
                // Marks only the fields that are empty right now. For example, a filled current
                // password with empty new and confirm fields marks just the last two.
                for(View v: passwordViews){
                    EditText e = (EditText) v;
                    if(e.getText().toString().length() == 0)
                        ViewErrorUtils.markError(e);
                }
                break;
            case OLD_PASSWORD_INVALID:
                errorLog.setText(getResources().getString(R.string.error_msg_old_pwd));
                ViewErrorUtils.markError(currentPasswordField);
                break;
            case NEW_PASSWORD_SAME_AS_OLD:
                errorLog.setText(getResources().getString(R.string.error_msg_new_pwd_not_eq));
                ViewErrorUtils.markError(newPasswordField);
                break;
            case CONFIRM_PASSWORD_INVALID:
                errorLog.setText(getResources().getString(R.string.error_msg_new_pwd_eq));
                ViewErrorUtils.markError(confirmPasswordField);
                break;
            case NEW_PASSWORD_INVALID:
                errorLog.setText(getResources().getString(R.string.error_msg_new_pwd));
                ViewErrorUtils.markError(newPasswordField);
                break;
            // These two cases clear all three fields instead of marking one, so the user enters
            // every password again.
            case INVALID_PASSWORD:
                ViewErrorUtils.clearFields(passwordViews);
                errorLog.setText(getResources().getString(R.string.error_msg_new_pwd));
                break;
            case PASSWORD_ALREADY_USED:
                ViewErrorUtils.clearFields(passwordViews);
                errorLog.setText(getResources().getString(R.string.error_msg_new_pwd_already_used));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup root,
        Bundle savedInstance) {
        View fragmentView = inflator.inflate(R.layout.page_change_pwd, root, false);

        // Must come first, because the submit listener and watchers dereference the fields it
        // assigns.
        bindViews(fragmentView);

        this.passwordValidator = new PasswordChangeValidator(getActivity());

        accountService = new UserController((ActivityHost)getActivity());

        fragmentView.findViewById(R.id.btn_ok).setOnClickListener(new ChangePasswordSubmitListener(this));

        addTextWatchers();

        return fragmentView;
    }
}
