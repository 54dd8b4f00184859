/*
 * Runs the plant connection steps in the order set by PlantSetupState: firmware version check,
 * configuration download, date and time sync, then finish. start moves the flow from NONE or
 * FINISHED into FW_VERSION_CHECK, and advanceState launches the current step. The firmware reply
 * resumes the flow in onFrame, and the configuration controller resumes it through onTick.
 * Disabled steps and the time sync step advance at once by recursion. Reaching FINISHED notifies
 * the weakly held RefreshCallback; channel errors show a message and reset the state to NONE.
 */
package com.weldatro.myhomeplay.controller.plant;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.ErrorResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.controllers.ErrorHandlingController;
import com.weldatro.myhomeplay.datetime.DateTimeController;
import com.weldatro.myhomeplay.firmware.FirmwareVersionController;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.listeners.EventCallback;
import com.weldatro.myhomeplay.listeners.RefreshCallback;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.lang.ref.WeakReference;

/**
 * PlantSetupFlow allows to bind multiple connection setup activities (FW version verification, gateway
 * configuration, date and time synchronization). Each activity has the optionality to be activated or not.
 */
public class PlantSetupFlow extends ErrorHandlingController implements EventCallback {

    private boolean configDownloadEnabled;
    private boolean timeSyncEnabled;
    private boolean firmwareCheckEnabled;
    /**
     * Current step, read and changed by advanceState, onFrame, onTick and onDeviceReceived.
     */
    PlantSetupState state;
    private MhpPlant plant;
    private MhpGateway gateway;
    /**
     * A weak reference, so the flow does not keep the caller alive; if the caller is collected,
     * finishing notifies nobody. setListener must be called before the flow reaches FINISHED.
     */
    private WeakReference<RefreshCallback> listenerRef;

    public PlantSetupFlow(final ActivityHost activity, final MhpPlant plant, final MhpGateway gateway) {
        super(activity);
        this.plant = plant;
        this.gateway = gateway;
        this.state = PlantSetupState.NONE;
        this.firmwareCheckEnabled = true;
        this.configDownloadEnabled = true;
        this.timeSyncEnabled = true;

    }

    /**
     * Steps that finish at once advance recursively. The firmware check and the configuration
     * download return early and are resumed by onFrame or onTick.
     */
    private void advanceState() {
        switch (this.state) {
            case FW_VERSION_CHECK:
                if (this.firmwareCheckEnabled) {
                    // Request a firmware check
                    FirmwareVersionController fwVersionController = new FirmwareVersionController(String.valueOf(this.gateway.get_gatewayID()), this.getActivity());
                    // The flow listens to the firmware controller, and the version reply comes
                    // back through onFrame while in FW_VERSION_CHECK.
                    fwVersionController.addListener(PlantSetupFlow.this);
                    fwVersionController.requestFirmwareVersion();
                } else {
                    this.state = PlantSetupState.PLANT_CONFIGURATION_DOWNLOAD;
                    // We must pass again here to move in the next step with a clean current activity
                    this.advanceState();
                }
                break;
            case PLANT_CONFIGURATION_DOWNLOAD:
                if(this.configDownloadEnabled) {
                    PlantConfigurationController configController = new PlantConfigurationController(this.getActivity());
                    // With this flow as its completion listener, the controller calls onTick after
                    // any installation result instead of showing the homepage.
                    configController.setListener(PlantSetupFlow.this);
                    // Firmware flagged as not managing the certificates forces the portal request
                    // (TRUE means outdoor). Otherwise the path follows the current location.
                    if (this.plant.isFirmwareNotManagingIxralinCertificates()) {
                        configController.configurePlantForMode(this.plant, Boolean.TRUE);
                        break;
                    }
                    configController.configurePlant(this.plant);
                    break;
                }
                this.state = PlantSetupState.SET_TIME_AND_DATE;
                // We must pass again here to move in the next step with a clean current activity
                this.advanceState();
                break;
            case SET_TIME_AND_DATE:
                Location deviceLocation = MhpApplication.getInstance().getLocation();

                // Time sync runs only indoors and only when the plant is not flagged in onFrame as
                // not managing the certificates. It is started but not awaited: the state moves to
                // FINISHED straight away.
                if (this.timeSyncEnabled && !this.plant.isFirmwareNotManagingIxralinCertificates() && deviceLocation.equals(Location.Indoor)) {
                    // Syncronize datetime now
                    DateTimeController dateTimeController = new DateTimeController();
                    dateTimeController.setActive(false);
                    dateTimeController.addListener(this);

                    dateTimeController.start();
                }
                this.state = PlantSetupState.FINISHED;
                this.advanceState();
                break;
            case FINISHED:
                // Completion is reported through the caller's onTimeout.
                RefreshCallback listener = this.listenerRef.get();
                if(listener!= null){
                    listener.onTimeout();
                }
                break;
            case NONE:
            default:
                break;

        }
    }

    @Override
    public void onTick() {
        // The plant configuration step has finished: the next step is executed.
        this.state = PlantSetupState.SET_TIME_AND_DATE;
        // The state is set directly, so a tick moves on to date and time sync whatever the
        // installation result was.
        this.advanceState();

    }

    @Override
    public void onDeviceReceived(ChannelResult channelResult) {
        // A success during the date and time step ends the flow; an error shows an error.
        if (this.state == PlantSetupState.SET_TIME_AND_DATE && !channelResult.isError()) {
            this.state = PlantSetupState.FINISHED;
            this.advanceState();
        } else if (channelResult.isError()){

            ErrorResult errorResult = channelResult.getStatus();
            // Errors other than not-connected are passed on by code and stop the flow.
            if (errorResult.getErrorCode() != ErrorCode.e_NotConnected) {
                // We have an unhandled error, we can only relay the error code
                handleError(channelResult.getErrorCode().getCode());
                this.state = PlantSetupState.NONE;
            } else {
                // Look in the map what to use as string
                int errorStringId;
                switch (errorResult.getConnectFailure()) {
                    case NOT_CONNECTED_GENERAL_ERROR:
                        errorStringId = R.string.gtw_connection_error;
                        break;
                    case NOT_CONNECTED_SSL_ERROR:
                        errorStringId = R.string.gateway_security_problem_detected;
                        break;
                    // Other connect failure kinds leave the state unchanged and show nothing.
                    default:
                        // We don't know what to do
                        return;
                }
                this.showDialog(this.getActivity().getResourcesCompat().getString(errorStringId));
                this.state = PlantSetupState.NONE;
            }
        }
    }
    // --------------------------------------------------
    // RefreshCallback methods
    // --------------------------------------------------
    public void setListener(RefreshCallback listener) {
        // Only a weak reference is kept; calling again replaces the previous callback.
        this.listenerRef = new WeakReference<RefreshCallback>(listener);

    }

    @Override
    public void onFrame(OpenMode m, Object o) {
        // Frames are read only in FW_VERSION_CHECK, as an EventStatusDimension whose first three
        // dimension values are major, minor and bugfix. For example, values 2, 1 and 0 log as
        // 2.1.0.
        switch (this.state) {
            case NONE:
                break;
            case FW_VERSION_CHECK:
                EventStatusDimension statusDimension = (EventStatusDimension) o;
                Integer majorFirmwareVersion = Integer.valueOf(statusDimension.getDimValues()[0]);
                Integer minorFirmwareVersion = Integer.valueOf(statusDimension.getDimValues()[1]);
                Integer bugfixFirmwareVersion = Integer.valueOf(statusDimension.getDimValues()[2]);
                // Do something with the firmware version received
                Logger.debug(this.logTag, this.getActivity().getResourcesCompat().getString(R.string.firmware_version_msg) + " " + majorFirmwareVersion + "." + minorFirmwareVersion + "."
                        + bugfixFirmwareVersion);
                // When isVersionNewer is false for the received version, the plant is flagged as
                // not managing the certificates. The download step then uses the portal and time
                // sync is skipped.
                this.plant.setFirmwareNotManagingIxralinCertificates(!FirmwareUpdater.isVersionNewer(majorFirmwareVersion, minorFirmwareVersion, bugfixFirmwareVersion));
                this.state = PlantSetupState.PLANT_CONFIGURATION_DOWNLOAD;
                this.advanceState();
                break;
            case FINISHED:
                break;
            default:
                break;
        }

    }

    public void start() {
        // Ignored while a run is in progress; a new run starts only from NONE or FINISHED.
        if(this.state == PlantSetupState.NONE || this.state == PlantSetupState.FINISHED) {
            this.state = PlantSetupState.FW_VERSION_CHECK;
            this.advanceState();
        }
    }

    public void setFirmwareCheckEnabled(final boolean firmwareCheckEnabled) {
        // Read when advanceState next reaches the firmware step.
        this.firmwareCheckEnabled = firmwareCheckEnabled;
    }

    public void setConfigDownloadEnabled(final boolean configDownloadEnabled) {
        // Read when advanceState next reaches the download step.
        this.configDownloadEnabled = configDownloadEnabled;
    }
}
