/*
 * Presents a downloaded firmware update with its release note, a checkbox to stop showing the
 * prompt for the plant, and cancel and confirm buttons. onCreateView builds an FwActionsController
 * and a ReleaseNoteController, registers this fragment with the loader, sets the state to
 * waitForReleaseNote and requests the note. The confirm listener later switches the state to
 * waitForResponse and starts the upgrade. Every result arrives through onDeviceReceived, which
 * dispatches on that shared state, so the state must be set before each request is sent. onPause
 * detaches from both controllers and the local dismiss receiver, and onResume reattaches whichever
 * controller the state is waiting on.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.firmware.FwActionsController;
import com.weldatro.myhomeplay.controller.firmware.ReleaseNoteController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.OpenMode;

public class FirmwareDownloadCompleteFragment extends BaseErrorFragment implements ChannelListener {
    /**
     * Package-private, like the other unmodified fields below, so the click listeners and
     * runnables in this package can reach them directly.
     */
    FwActionsController         upgradeService    = null;
    ReleaseNoteController       releaseNoteLoader = null;
    TextView                    releaseNoteView   = null;
    private CheckBox            rememberCheckBox  = null;
    AlertDialogView             alertDialog       = null;
    private MhpPlant            currentPlant      = null;

    /**
     * Decides how onDeviceReceived treats a result and which controller onResume reattaches;
     * noState and error ignore results.
     */
    FirmwareState state = FirmwareState.noState;

    /**
     * Registered for the dismiss-dialog action in onResume and unregistered in onPause, so it
     * reacts only while the page is in the foreground.
     */
    private BroadcastReceiver dismissReceiver = new DismissReceiver(this);

    public FirmwareDownloadCompleteFragment() {
    }

    /**
     * Shared by cancel and the device-error dismiss: it persists the checkbox on the stored plant,
     * then restarts the homepage on a fresh task.
     */
    final void goToHomepage() {
        PlantDataSource datasource = new PlantDataSource(getActivity());
        datasource.openDatabase();
        // The checkbox value is saved only when onCreateView found a plant; otherwise the database
        // is opened and closed with no update.
        if (this.currentPlant != null) {
            this.currentPlant.set_upgradeInstallNotShow(this.rememberCheckBox.isChecked());
            datasource.updatePlant(this.currentPlant);
        }
        datasource.closeDatabase();

        this.state = FirmwareState.noState;
        Intent intent = new Intent(getActivity(), MhpHomepageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This local shadows the field and rereads the plant from the host intent; when present,
        // its id reopens that installation with updates suppressed.
        MhpPlant currentPlant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
        if (currentPlant != null) {
            /* start the (same) current plant again, in the same installation mode state */
            intent.putExtra("installation_selected", currentPlant.get_idincrement());
            intent.putExtra("noUpdate", true);
        }
        getActivity().startActivity(intent);
    }

    public void showIndoorModeAlert() {
        // Skips when detached or while a previous alert is still on screen, so repeated confirm
        // taps outside indoor mode show a single dialog.
        if ((getActivity() != null) && ((this.alertDialog == null) || !this.alertDialog.isShowing())) {
            this.alertDialog = new AlertDialogView(getActivity());
            this.alertDialog.showTitle(getActivity().getResources().getString(R.string.alert_massage));
            this.alertDialog.showMessage(getActivity().getResources().getString(R.string.indoor_mode));
            this.alertDialog.showCenterButton(getActivity().getResources().getString(R.string.ok));
            this.alertDialog.findViewById(R.id.btn_center).setOnClickListener(new DismissDialogClickListener(this));
            this.alertDialog.show();
        }
    }

    @Override
    public void onDeviceReceived(ChannelResult deviceInfo) {
        switch (this.state) {
            case waitForResponse: {
                // While waiting for the upgrade, an XOpen-channel result matters only if it is an
                // error, which replaces the note with the not-available text; a successful XOpen
                // result is ignored.
                if (deviceInfo.getChannel().equals(SessionType.XOpen)) {
                    if (deviceInfo.isError() && (getActivity() != null)) {
                        getActivity().runOnUiThread(new ReleaseNoteNotAvailableRunnable(this));
                    }
                } else if (deviceInfo.isError()) {
                    // Non-XOpen results with an error move to error and go to handleDeviceError.
                    this.state = FirmwareState.error;
                    Logger.warn("MhpFWIsDownloadedFragmet", "Colud not start upgrade installation, goto the homepage");
                    if (handleDeviceError(deviceInfo)) {
                    }
                } else {
                    // For a successful non-XOpen result with no fragment in main_fragment, the
                    // state resets and the update-status action is broadcast locally. Otherwise,
                    // if the host intent carries a plant, the homepage restarts on it with
                    // noUpdate false, and the state stays waitForResponse.
                    if (getActivity().getFragmentManager().findFragmentById(R.id.main_fragment) == null) {
                        this.state = FirmwareState.noState;
                        Logger.debug("MhpFWIsDownloadedFragmet", "Broadcasting message");
                        Intent intent = new Intent("com.legrand.GET_UPDATE_STATUS");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    } else if (getActivity().getIntent().getParcelableExtra("current_plant") != null) {
                        Intent intent = new Intent(getActivity(), MhpHomepageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MhpPlant currentPlant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
                        if (currentPlant != null) {
                            /* start the (same) current plant again */
                            intent.putExtra("installation_selected", currentPlant.get_idincrement());
                            intent.putExtra("noUpdate", false);
                        }
                        getActivity().startActivity(intent);
                    } else {
                        Logger.warn("MhpFWIsDownloadedFragmet", "No plant is set, some errors are occurred");
                    }
                }
                break;
            }
            case waitForReleaseNote: {
                Logger.debug("MhpFWIsDownloadedFragmet", "Release note error: " + deviceInfo.toString());
                // While waiting for the release note, an error shows the not-available text and
                // moves to error. Otherwise the loaded note shows and the state resets to noState.
                if (deviceInfo.isError()) {
                    if (getActivity() != null) {
                        // Views may only be changed on the UI thread, so the text update is posted
                        // there.
                        getActivity().runOnUiThread(new ReleaseNoteErrorRunnable(this));
                    }
                    this.state = FirmwareState.error;
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new ReleaseNoteRunnable(this));
                    }
                    this.state = FirmwareState.noState;
                }
                // The loader is detached after one result of either kind, so no further note
                // results reach this fragment.
                if (this.releaseNoteLoader != null) {
                    this.releaseNoteLoader.removeListener(this);
                    this.releaseNoteLoader.removeListener();
                }
                break;
            }
            // noState and error ignore every result.
            default : {
                break;
            }
        }
    }

    @Override
    public void onFrame(OpenMode commandType, Object frame) {
        Logger.info("MhpFWIsDownloadedFragmet", "Nothing to do");
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {
        View rootView = pInflater.inflate(R.layout.page_fw_download_complete, pContainer, false);

        View actionbar = getActivity().getActionBar().getCustomView();
        TextView title = (TextView) actionbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.new_firmware));

        // Invisible rather than gone, so the button keeps its space in the action bar layout.
        actionbar.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);

        // Created unattached; ConfirmClickListener registers this fragment only when the upgrade
        // is confirmed.
        this.upgradeService = new FwActionsController();

        TextView releaseNote = (TextView) rootView.findViewById(R.id.scroll_text);
        releaseNote.setMovementMethod(new ScrollingMovementMethod());

        // The plant comes from the host activity's intent; its stored flag preselects the checkbox
        // that goToHomepage later writes back.
        this.currentPlant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
        this.rememberCheckBox = (CheckBox) rootView.findViewById(R.id.remember);
        if ((this.currentPlant != null) && (this.currentPlant != null)) {
            this.rememberCheckBox.setChecked(this.currentPlant.is_upgradeInstallNotShow());
        }

        // The same scroll_text view as above; the release-note runnables write into it.
        this.releaseNoteView = (TextView) rootView.findViewById(R.id.scroll_text);
        View cancelButton = rootView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        View okButton = rootView.findViewById(R.id.ok);
        okButton.setOnClickListener(new ConfirmClickListener(this));

        // Back Button
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        // End Back Button
        backBehavior = BackButtonBehavior.back_current_plant;

        // Listeners are attached and the state is set before registerRequest, so a result
        // delivered straight away is handled by the waitForReleaseNote branch.
        this.releaseNoteLoader = new ReleaseNoteController(getActivity());
        this.releaseNoteLoader.addListener();
        this.releaseNoteLoader.addListener(this);
        this.state = FirmwareState.waitForReleaseNote;
        this.releaseNoteLoader.registerRequest();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.dismissReceiver);
        if (this.upgradeService != null) {
            this.upgradeService.removeListener(this);
            this.upgradeService.removeListener();
        }
        if (this.releaseNoteLoader != null) {
            this.releaseNoteLoader.removeListener(this);
            this.releaseNoteLoader.removeListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.dismissReceiver, new IntentFilter("com.legrand.DISMISS_DIALOG"));
        // Only the controller matching the state is reattached; in noState or error, neither is.
        switch (this.state) {
            case waitForResponse: {
                if (this.upgradeService != null) {
                    this.upgradeService.addListener(this);
                    this.upgradeService.addListener();
                }
                break;
            }
            case waitForReleaseNote: {
                if (this.releaseNoteLoader != null) {
                    this.releaseNoteLoader.addListener();
                    this.releaseNoteLoader.addListener(this);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
