package com.weldatro.myhomeplay.dialog;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.errorscreen.ErrorFragment;
import com.weldatro.myhomeplay.errorscreen.ProductListErrorFragment;

/**
 * Base fragment which handles errors and back button behavior.
 */
public class BaseErrorFragment extends Fragment implements View.OnKeyListener {
    /**
     * Package-visible so AbortDialogYesListener can log under the same tag.
     */
    static final String TAG = BaseErrorFragment.class.getSimpleName();

    /**
     * Single dialog slot shared by the task and listener classes. Each new dialog overwrites it,
     * and the button listeners dismiss whatever it holds when clicked.
     */
    protected AlertDialogView dialog = null;

    /**
     * Defaults to standard, so back pops the fragment back stack unless a subclass or caller sets
     * another behavior.
     */
    protected BackButtonBehavior backBehavior = BackButtonBehavior.standard;

    /**
     * Extra key and value placed on the broadcast sent when a device error dialog is dismissed.
     */
    public static String EXTRA_DIALOG_TYPE = "dialog_type";
    public static String DEVICE_ERROR_DIALOG = "device_error_dialog";

    /**
     * Set the behavior of the back button
     * 
     * @param behavior The behavior from the BackButtonBehavior enum
     */
    public void setBackBehavior(BackButtonBehavior behavior) {
        // onKey reads this field on every back press, so a change takes effect on the next press.
        this.backBehavior = behavior;
    }

    /**
     * Convenience method for managing a typed ChannelResult. This is mainly a wrapper that calls dispatchError() with
     * the default parameters so that it shows the default error message and goes to the default page
     * 
     * @param result The ChannelResult in input
     * @param type The error type to be matched
     * @return true if managed, false otherwise
     **/
    public boolean handleError(ChannelResult result, ErrorCode type) {
        // A null container makes the show method create a new ErrorFragment, and -1 makes it pick
        // its own default page.
        return dispatchError(result, type, null, -1, errorMessagesFor(type));
    }

    /**
     * Null messages make each show method use its own two-entry default. A page of -1 still means
     * the default page.
     */
    public boolean handleErrorAtPage(ChannelResult result, ErrorCode type, int page) {
        return dispatchError(result, type, null, page, null);
    }

    /**
     * Convenience method for defaulting a message based on the kind of error received
     * 
     * @param type The error type to be matched to a default message
     * @return a one string array containing the error message
     */
    public String[] errorMessagesFor(ErrorCode type) {
        // Every branch returns a one-element array. Codes without a case, such as e_NotFound or
        // e_GenericError, get the no-answer message.
        String[] errorMessages;
        switch (type) {
            case e_BadRequest:
                errorMessages = new String[] { getResources().getString(R.string.error_comm_operation_msg) };
                break;
            case e_Unauthorized:
                errorMessages = new String[] { getResources().getString(R.string.error_comm_auth_msg) };
                break;
            case e_sslHandshekeException:
                errorMessages = new String[] { getResources().getString(R.string.error_portal_certificate) };
                break;
            default:
                errorMessages = new String[] { getResources().getString(R.string.error_msg_no_answer) };
                break;
        }
        return errorMessages;
    }

    /**
     * Convenience method called when we receive an error ChannelResult as input, showing the error fragment for its
     * error code
     * 
     * @param result The ChannelResult containing the error
     * @return true if handled, false otherwise
     */
    protected boolean handleRestError(ChannelResult result) {
        // Proceeds only when result.isError() returns true. Otherwise it returns false without
        // touching the UI.
        boolean externallyManaged = false;
        if (result.isError()) {

            int code = result.getErrorCode().getCode();
            Logger.log(TAG, "manageRESTError - code: " + String.valueOf(code));
            Logger.log(TAG, "Activity - name: " + getActivity().getClass().getSimpleName());
            Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
            if (containerFragment == null) containerFragment = getFragmentManager().findFragmentById(R.id.content_frame);

            // A fresh instance is needed on each call, because setArguments is rejected once a
            // fragment is attached.
            ErrorFragment errorFragment = new ErrorFragment();

            // The result's own code is passed as the expected code, so the code comparison always
            // matches. The outcome depends only on whether dispatchError has a case for that code.
            externallyManaged =
                    dispatchError(result, result.getErrorCode(), errorFragment, -1, errorMessagesFor(result
                            .getErrorCode()));
        }
        return externallyManaged;
    }

    /**
     * Shows the product list error screen when the error belongs to the XOpen channel.
     * 
     * @param result The ChannelResult in input
     * @return true if handled, false otherwise
     */
    protected boolean handleXOpenError(ChannelResult result) {
        boolean handled = false;
        // Results without a channel, or from another channel, are reported as unhandled.
        if (result.getChannel() != null && result.getChannel().equals(SessionType.XOpen)) {
            if (result.isError()) {
                Logger.log(TAG, "manageXOpenErrors - type: " + result.getErrorCode().toString());
                Logger.log(TAG, "Activity - name: " + getActivity().getClass().getSimpleName());
                Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
                // main_fragment is looked up first and content_frame second. If neither exists,
                // getId() below throws NullPointerException.
                if (containerFragment == null) containerFragment = 
                		getFragmentManager().findFragmentById(R.id.content_frame);

                ProductListErrorFragment errorFragment = new ProductListErrorFragment();
                // Not added to the back stack, so popping the back stack does not bring back the
                // replaced fragment.
                getFragmentManager().beginTransaction().replace(containerFragment.getId(), errorFragment)
                        .commit();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Method called after webService call to check for errors and possibly display the appropriate error message to the
     * user (do nothing if the error code of the ChannelResult does not match)
     * 
     * @param result The ChannelResult containing the error code
     * @param expectedResult The desired result to compare with
     * @param container The fragment to show, or null for the default error fragment
     * @param gotoPage The page to move to after the error (-1 for the default page)
     * @param errorMessages An array containing the error strings to be displayed from errorFragment
     * @return true if handled, false otherwise
     */
    protected boolean dispatchError(ChannelResult result, ErrorCode expectedResult, Fragment container, int gotoPage,
            String[] errorMessages) {

        boolean handled = false;
        ErrorCode requestErrorCode = result.getErrorCode();
        // Codes are compared by their numeric getCode() value, not by enum identity. On a mismatch
        // nothing is shown and false is returned.
        if (requestErrorCode.getCode() == expectedResult.getCode())
            switch (expectedResult) {
            case e_GenericError:
                handled = showGenericError(result, container, gotoPage, errorMessages);
                break;
            case e_BadRequest:
                handled = showBadRequest(result, container, gotoPage, errorMessages);
                break;
            case e_Unauthorized:
                handled = showUnauthorized(result, container, gotoPage, errorMessages);
                break;
            case e_NotFound:
                handled = showNotFound(result, container, gotoPage, errorMessages);
                break;
            case e_InstallationNotAvailable:
                // Passing null discards the caller's messages, so manageServiceUnavailable always
                // uses its plant-unavailable default.
                handled = manageServiceUnavailable(result, container, gotoPage, null);
                break;
            // Matching codes with no case here, such as e_sslHandshekeException, still return
            // false.
            default:
                break;
            }
        return handled;
    }

    /**
     * Manage cases where user have to be informed that he is outside or inside plant.
     * 
     * @param checkOutside If true, display dialog when user is outdoor, otherwise when user is indoor
     * @return true if action is performed, false otherwise
     */
    public boolean showInOutWarning(boolean checkOutside) {
        Logger.log(TAG, "Managing In or Out Warnings with checkOutdoor: " + checkOutside);
        Location actualLocation = MhpApplication.getInstance().getLocation();
        String dialogText;
        Location toCheckLocation;
        boolean handled = false;

        // With location None the dialog is shown whatever checkOutside is, because the value
        // checked is None too. Example: checkOutside true and location Indoor shows nothing and
        // returns false.
        if (Location.None.equals(actualLocation)) {
            dialogText = getResources().getString(R.string.alert_msg_none);
            toCheckLocation = Location.None;
        }
        else if (checkOutside) {
            dialogText = getResources().getString(R.string.alert_msg_outdoor);
            toCheckLocation = Location.Outdoor;
        }
        else {
            dialogText = getResources().getString(R.string.alert_msg_indoor);
            toCheckLocation = Location.Indoor;
        }

        if (actualLocation.equals(toCheckLocation)) {
            // Posted to the UI thread, so this can be called from a worker thread. It returns true
            // before the dialog is actually visible.
            getActivity().runOnUiThread(new MessageDialogTask(this, dialogText));
            handled = true;
        }

        return handled;
    }

    /**
     * Behavior to perform when the installation is not available
     * 
     * @param result The ChannelResult received as the output of a failed operation
     * @param container The fragment to show, or null for the default error fragment
     * @param gotoPage The page to move to after the error (-1 for the default page)
     * @param errorMessages An array containing the error strings to be displayed
     * @return true if managed
     */
    protected boolean manageServiceUnavailable(ChannelResult result, Fragment container, int gotoPage,
            String[] errorMessages) {
        Logger.log(TAG, "manage503Request");
        if (container == null) container = new ErrorFragment();

        // This screen defaults to page 5, while the other show methods default to page 1.
        if (gotoPage == -1) gotoPage = 5;
        if (errorMessages == null) {
            // Two-entry default, the same length as the other show methods' defaults.
            errorMessages =
                    new String[] {
                            getResources().getString(R.string.error_msg_plant_unavailable),
                            "" };
        }

        Bundle bundle = new Bundle();
        // goto_page and error_messages are the argument keys used by every show method here.
        bundle.putInt("goto_page", gotoPage);
        bundle.putStringArray("error_messages", errorMessages);
        container.setArguments(bundle);
        Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
        if (containerFragment == null) containerFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // Added to the back stack, so the standard back behavior returns to the replaced screen.
        getFragmentManager().beginTransaction().replace(containerFragment.getId(), container).addToBackStack(null)
                .commit();
        return true;
    }

    /**
     * Behavior to perform when generic error occurs
     * 
     * @param result The ChannelResult received as the output of a failed operation
     * @param container The fragment to show, or null for the default error fragment
     * @param gotoPage The page to move to after the error (-1 for the default page)
     * @param errorMessages Not used, the connection error strings are always displayed
     * @return true if managed
     */
    protected boolean showGenericError(ChannelResult result, Fragment container, int gotoPage, String[] errorMessages) {
        // The errorMessages argument is ignored. The two connection messages are always used.
        Logger.log(TAG, "manageGenericError");
        if (container == null) container = new ErrorFragment();

        if (gotoPage == -1) gotoPage = 1;
        String[] genericMessages =
                new String[] { getResources().getString(R.string.internet_connection_temp_unavailable),
                        getResources().getString(R.string.error_comm_operation_msg) };
        Bundle bundle = new Bundle();
        bundle.putInt("goto_page", gotoPage);
        bundle.putStringArray("error_messages", genericMessages);
        container.setArguments(bundle);
        Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
        if (containerFragment == null) containerFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // Not added to the back stack, unlike the service-unavailable, unauthorized and not-found
        // screens.
        getFragmentManager().beginTransaction().replace(containerFragment.getId(), container).commit();
        return true;
    }

    /**
     * Behavior to perform when bad request error occurs
     * 
     * @param result The ChannelResult received as the output of a failed operation
     * @param container The fragment to show, or null for the default error fragment
     * @param gotoPage The page to move to after the error (-1 for the default page)
     * @param errorMessages An array containing the error strings to be displayed
     * @return true if managed
     */
    protected boolean showBadRequest(ChannelResult result, Fragment container, int gotoPage, String[] errorMessages) {
        Logger.log(TAG, "manageBadRequest");
        if (container == null) container = new ErrorFragment();

        if (gotoPage == -1) gotoPage = 1;
        if (errorMessages == null) {
            errorMessages =
                    new String[] { getResources().getString(R.string.error_comm_operation),
                            getResources().getString(R.string.error_comm_operation_msg) };
        }
        Bundle bundle = new Bundle();
        bundle.putInt("goto_page", gotoPage);
        bundle.putStringArray("error_messages", errorMessages);
        container.setArguments(bundle);
        Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
        if (containerFragment == null) containerFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // Not added to the back stack, so back does not return to the replaced fragment.
        getFragmentManager().beginTransaction().replace(containerFragment.getId(), container).commit();
        return true;
    }

    /**
     * Behavior to perform when unauthorized error occurs
     * 
     * @param result The ChannelResult received as the output of a failed operation
     * @param container The fragment to show, or null for the default error fragment
     * @param gotoPage The page to move to after the error (-1 for the default page)
     * @param errorMessages An array containing the error strings to be displayed
     * @return true if managed
     */
    protected boolean showUnauthorized(ChannelResult result, Fragment container, int gotoPage, String[] errorMessages) {
        Logger.log(TAG, "manageUnauthorized");
        if (container == null) container = new ErrorFragment();

        if (gotoPage == -1) gotoPage = 1;
        if (errorMessages == null) {
            errorMessages =
                    new String[] { getResources().getString(R.string.error_comm_auth),
                            getResources().getString(R.string.error_comm_auth_msg) };
        }
        Bundle bundle = new Bundle();
        bundle.putInt("goto_page", gotoPage);
        bundle.putStringArray("error_messages", errorMessages);
        container.setArguments(bundle);
        Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
        if (containerFragment == null) containerFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // Added to the back stack, so the standard back behavior returns to the replaced screen.
        getFragmentManager().beginTransaction().replace(containerFragment.getId(), container).addToBackStack(null)
                .commit();
        return true;
    }

    /**
     * Behavior to perform when not found error occurs
     * 
     * @param result The ChannelResult received as the output of a failed operation
     * @param container The fragment to show, or null for the default error fragment
     * @param gotoPage The page to move to after the error (-1 for the default page)
     * @param errorMessages An array containing the error strings to be displayed
     * @return true if managed
     */
    protected boolean showNotFound(ChannelResult result, Fragment container, int gotoPage, String[] errorMessages) {
        Logger.log(TAG, "manageNotFound");
        if (container == null) container = new ErrorFragment();

        if (gotoPage == -1) gotoPage = 1;
        if (errorMessages == null) {
            errorMessages =
                    new String[] { getResources().getString(R.string.error_comm_operation),
                            getResources().getString(R.string.error_comm_operation_msg) };
        }
        Bundle bundle = new Bundle();
        bundle.putInt("goto_page", gotoPage);
        bundle.putStringArray("error_messages", errorMessages);
        container.setArguments(bundle);
        Fragment containerFragment = getFragmentManager().findFragmentById(R.id.main_fragment);
        if (containerFragment == null) containerFragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // Added to the back stack, so the standard back behavior returns to the replaced screen.
        getFragmentManager().beginTransaction().replace(containerFragment.getId(), container).addToBackStack(null)
                .commit();
        return true;
    }

    /**
     * Method called when receiving a ChannelResult after a failed device request.
     * Unauthorized errors are managed through dispatchError, other errors are notified through a dialog.
     * 
     * @param result A ChannelResult containing the errorCode
     * @return true if error is handled, false otherwise
     */
    public boolean handleDeviceError(ChannelResult result) {
        Logger.log(TAG, "Managing Device Errors: " + result.toString());

        // Unauthorized is checked first. It is shown as an ErrorFragment with page 1 and the auth
        // message rather than as a dialog.
        boolean handled = handleError(result, ErrorCode.e_Unauthorized);
        if (!handled) {
            if (result.isError()) {
                // DeviceErrorDialogTask does nothing if a dialog is already showing, yet true is
                // still returned.
                getActivity().runOnUiThread(new DeviceErrorDialogTask(this, result));
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Handle the back button press according to the back behavior
     * 
     * @return true if the event is a back button press, false otherwise
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // For plain abort, the null message makes AbortDialogTask fall back to dialog_abort_msg.
        String errorMsg = null;
        boolean handled = false;

        // Only ACTION_DOWN of the back key acts, so each press triggers once. The matching
        // ACTION_UP returns false.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            switch (backBehavior) {
            case disabled:
                Logger.debug(TAG, "Back Button Management, DO NOTHING...");
                break;
            case standard:
                Logger.debug(TAG, "Back Button Management, Standard Behavior...");
                getFragmentManager().popBackStack();
                break;
            case abort:
                Logger.debug(TAG, "Back Button Management, Abort Behavior...");
                getActivity().runOnUiThread(new AbortDialogTask(this, errorMsg));
                break;
            case abort_reset:
                errorMsg = getResources().getString(R.string.dialog_abort_reset_msg);
                Logger.debug(TAG, "Back Button Management, Abort Behavior...");
                getActivity().runOnUiThread(new AbortDialogTask(this, errorMsg));
                break;
            case back_home:
                Logger.debug(TAG, "Back Button Management, Return to homepage");

                // Built inline rather than through a task because key events already arrive on the
                // UI thread. It overwrites the shared dialog slot.
                dialog = new AlertDialogView(getActivity());
                dialog.showTitle(getResources().getString(R.string.dialog_abort_title));
                dialog.showMessage(getResources().getString(R.string.dialog_abort_reset_msg));
                dialog.showCancelButton(getResources().getString(R.string.no));
                dialog.showOkButton(getResources().getString(R.string.yes));

                dialog.findViewById(R.id.btn_left).setOnClickListener(new BackDialogNoListener(this));

                dialog.findViewById(R.id.btn_right).setOnClickListener(new BackDialogYesListener(this));

                dialog.show();
                break;
            case back_home_no_dialog:
                Intent backIntent = new Intent(getActivity(), MhpHomepageActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving the
                // homepage alone.
                backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(backIntent);
                break;
            case back_current_plant:
                Logger.debug(TAG, "Back Button Management, Return to the current plant");
                Intent backIntent3 = new Intent(getActivity(), MhpHomepageActivity.class);
                backIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Read from the hosting activity's intent. Without this extra the homepage starts
                // with no installation_selected or noUpdate extras.
                MhpPlant currentPlant = getActivity().getIntent().getParcelableExtra("current_plant");
                if (currentPlant != null) {
                    backIntent3.putExtra("installation_selected", currentPlant.get_idincrement());
                    backIntent3.putExtra("noUpdate", true);
                }
                getActivity().startActivity(backIntent3);
                break;
            case close_activity:
                getActivity().finish();
                break;
            default:
                break;
            }
            // True for every back ACTION_DOWN, including disabled and unmatched behaviors, so the
            // key is always consumed.
            handled = true;
        }

        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
