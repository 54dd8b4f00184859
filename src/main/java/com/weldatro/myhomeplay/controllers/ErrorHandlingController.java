/*
 * Turns REST status codes and device error codes into UI feedback for the bound activity. Codes
 * that ApiConstants treats as known statuses go through handleSpecificError. That method picks a
 * page type and message strings, either from optional caller maps or from the defaults here, and
 * replaces the main fragment with an ErrorFragment. Other codes are treated as device errors and
 * shown as an alert dialog whose text comes from getErrorText. Every resource and dialog lookup
 * goes through the weakly held ActivityHost.
 */
package com.weldatro.myhomeplay.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.errorscreen.ErrorFragment;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A controller meant to handle REST and device errors.
 */

public class ErrorHandlingController extends BaseController {

    /**
     * Shared string keys and the log tag used by this controller and its subclasses.
     */
    public static String dialogTypeKey = "dialog_type";
    public static String deviceErrorDialogTag = "device_error_dialog";
    public static String logTag = "BaseController";

    /**
     * Held weakly so the controller does not keep the activity alive; get() yields null once the
     * activity is collected.
     */
    WeakReference<ActivityHost> activityRef;

    /**
     * Basic constructor for an ErrorHandling Controller
     */
    public ErrorHandlingController(ActivityHost activity) {
        this.bindActivity(activity);
    }

    private void bindActivity(ActivityHost refActivity) {
        this.activityRef = new WeakReference<>(refActivity);
    }

    /**
     * Left empty, so device results reaching this controller are ignored.
     */
    @Override
    public void onDeviceReceived(ChannelResult channelResult) {
    }

    /**
     * Left empty, so frames reaching this controller are ignored.
     */
    @Override
    public void onFrame(OpenMode openMode, Object o) {
    }

    protected void showDialog(String description) {
        showAlert(getAlertTitle(), description, createDismissListener());
    }

    protected void showAlert(String title, String description, DialogInterface.OnDismissListener
            onDismissListener) {
        activityRef.get().showConfirmDialog(title, description, onDismissListener);
    }

    /**
     * The dialog type travels as "goto_page" and the messages as "error_messages". The
     * main_fragment container is tried first, then content_frame. If neither is found, the
     * ErrorFragment is built but never shown.
     */
    protected void showErrorFragment(String[] messages, int dialogType) {
        Bundle args = new Bundle();
        args.putInt("goto_page", dialogType);
        args.putStringArray("error_messages", messages);
        ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.setArguments(args);

        ActivityHost parent = this.getActivity();

        FragmentManager fragmentManager = parent.getFragmentManagerCompat();
        Fragment mainFragment = fragmentManager.findFragmentById(R.id.main_fragment);
        if (mainFragment == null) {
            mainFragment = fragmentManager.findFragmentById(R.id.content_frame);
        }
        if (mainFragment != null) {
            parent.replaceFragment(mainFragment.getId(), errorFragment);
        }
    }

    /**
     * Unknown status codes make the REST path return false and fall through to the device alert,
     * so this always returns true.
     */
    protected boolean handleError(int errCode) {
        if (!handleRestErrorDefault(errCode)) {
            this.handleDeviceError(errCode);
        }
        return true;
    }

    /**
     * Logs the code and activity name, then handles it with caller-supplied message overrides and
     * the default page types.
     */
    protected boolean handleRestError(int errCode, HashMap<Integer, String[]> messageMap) {
        boolean returnValue = false;
        if (ApiConstants.isKnownStatus(errCode)) {
            Logger.error(logTag, "manageRESTError - code: " + errCode);
            String activityName = getActivity().getClassNameString();
            Logger.error(logTag, "Activity - name: " + activityName);
            returnValue = handleRestErrorWithMaps(errCode, null, messageMap);
        }
        return returnValue;
    }

    /**
     * Returns false and shows nothing for codes ApiConstants does not know; for known codes it
     * always returns true after showing the error page.
     */
    protected boolean handleRestErrorWithMaps(int errCode,
                                                HashMap<Integer, Integer> dialogPageMap,
                                                HashMap<Integer, String[]> messageMap) {
        boolean returnValue = false;
        if (ApiConstants.isKnownStatus(errCode)) {
            returnValue = handleSpecificError(errCode, dialogPageMap, messageMap);
        }
        return returnValue;
    }

    protected boolean handleDeviceError(int errCode) {
        Logger.error(logTag, "Managing Device Errors: " + errCode);
        showErrorMessage(errCode);
        return true;
    }

    /**
     * Overrides only the page type per code; messages always come from getErrorMessages.
     */
    protected boolean handleCommunicationError(int errorCode,
                                               HashMap<Integer, Integer> pageMap) {
        boolean returnValue = false;
        if (ApiConstants.isKnownStatus(errorCode)) {
            return handleRestErrorWithMaps(errorCode, pageMap, null);
        }
        return returnValue;
    }

    /**
     * Each map lookup falls back to the defaults for codes the map lacks. For example,
     * PlantSaveCallback passes {400: 2}, so a 400 opens page type 2 with the two default 400
     * strings. A 503 with no map gets type 5 and the plant-unavailable message.
     */
    public boolean handleSpecificError(int errorCode, HashMap<Integer, Integer> pageMap,
                                          HashMap<Integer, String[]> messageMap) {
        Logger.error(logTag, "manageSpecificCommunicationError - errorCode: " + errorCode);
        String activityName = getActivity().getClassNameString();
        Logger.error(logTag, "Activity - name: " + activityName);
        int dialogType;
        if (pageMap == null) {
            dialogType = getErrorDialogType(errorCode);
        } else {
            Integer type = pageMap.get(errorCode);
            if (type == null) {
                dialogType = getErrorDialogType(errorCode);
            } else {
                dialogType = type;
            }
        }

        String[] messages;
        if (messageMap != null) {
            messages = messageMap.containsKey(errorCode) ? messageMap.get(errorCode) :
                    getErrorMessages(errorCode);
        } else {
            messages = getErrorMessages(errorCode);
        }
        showErrorFragment(messages, dialogType);
        return true;
    }

    /**
     * Only the status code of the response is used.
     */
    public boolean handleErrorResponse(ApiResponse apiResponse) {
        return handleRestErrorDefault(apiResponse.getStatusCode());
    }

    protected void showErrorMessage(int errCode) {
        showAlert(getAlertTitle(), getErrorText(errCode), createDismissListener());
    }

    protected boolean handleRestErrorDefault(int errCode) {
        return handleRestErrorWithMaps(errCode, null, null);
    }

    /**
     * Codes -2, 400 and 404 share a title and body pair. 401 gets its own pair. 503 gets a title
     * with an empty second line. Code 2 and every other code get a single string.
     */
    protected String[] getErrorMessages(int errorCode) {
        String[] messages;
        Resources res = this.activityRef.get().getResourcesCompat();
        switch (errorCode) {
            case -2:
            case 400:
            case 404:
                messages = new String[]{res.getString(R.string.error_comm_operation),
                        res.getString(R.string.error_comm_operation_msg)};
                break;
            case 2:
                messages = new String[]{res.getString(R.string.error_portal_certificate)};
                break;
            case 401:
                messages = new String[]{res.getString(R.string.error_comm_auth),
                        res.getString(R.string.error_comm_auth_msg)};
                break;
            case 503:
                messages = new String[]{res.getString(R.string.error_msg_plant_unavailable), ""};
                break;
            default:
                messages = new String[]{res.getString(R.string.error_msg_no_answer)};
                break;
        }
        return messages;
    }

    /**
     * Only 503 maps to type 5; every other code maps to 1, the same value getDefaultErrorType
     * returns.
     */
    protected int getErrorDialogType(int errCode) {
        return (errCode == 503)
                ? 5
                : 1;
    }

    /**
     * Only code 1 gets the connection-unavailable text; every other code shares the generic device
     * error text.
     */
    protected String getErrorText(int errorCode) {
        String errorString;
        switch (errorCode) {
            case 1:
                errorString = this.activityRef.get().getResourcesCompat()
                        .getString(R.string.internet_connection_temp_unavailable);
                break;
            default:
                errorString = getDeviceErrorText();
                break;
        }
        return errorString;
    }

    public ActivityHost getActivity() {
        return this.activityRef.get();
    }

    protected void showDefaultError() {
        showAlert(getAlertTitle(), getDeviceErrorText(), createDismissListener());
    }

    protected boolean handleBadRequest() {
        return handleRestErrorWithMaps(400, null, null);
    }

    protected int getDefaultErrorType() {
        return 1;
    }

    protected String getAlertTitle() {
        return this.activityRef.get().getResourcesCompat().getString(R.string.alert_massage);
    }

    protected String getDeviceErrorText() {
        return this.activityRef.get().getResourcesCompat().getString(R.string.dialog_device_error_text);
    }

    /**
     * A new listener is built for each dialog, bound to this controller.
     */
    protected DialogInterface.OnDismissListener createDismissListener() {
        return new DialogDismissBroadcastListener(this);
    }
}
