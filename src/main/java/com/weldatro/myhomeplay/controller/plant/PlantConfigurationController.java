/*
 * Downloads a plant's configuration archive and installs it into the local database.
 * configurePlantForMode looks up the plant's gateway, then either sends a GETCONF xopen command
 * over a socket channel (gateway path) or asks the portal service for the gateway configuration,
 * whose reply reaches handleResponse through ConfigCallback. Both paths unpack a zip into a map
 * from file name to bytes and pass it to installPlantFiles, then to handleResultCode. The plant,
 * gateway, requestId and completionListener fields carry state across these asynchronous calls.
 * requestId ties gateway replies and sessions to the last request sent.
 */
package com.weldatro.myhomeplay.controller.plant;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.ErrorResult;
import ixralin.btcommlib.channel.SessionManager;
import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.AckElement;
import ixralin.btcommlib.xml.ActionElement;
import ixralin.btcommlib.xml.AddressElement;
import ixralin.btcommlib.xml.CmdElement;
import ixralin.btcommlib.xml.HeaderElement;
import ixralin.btcommlib.xml.NackElement;
import ixralin.btcommlib.xml.OpenXmlElement;
import ixralin.btcommlib.xml.OwnMsgElement;
import ixralin.btcommlib.xml.Payload;
import ixralin.btcommlib.xml.Reply;
import ixralin.btcommlib.xml.ResponseElement;
import ixralin.btcommlib.xml.ResultList;
import ixralin.btcommlib.xml.SeqIdElement;
import ixralin.btcommlib.xml.ServiceElement;
import ixralin.btcommlib.xml.TagName;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.archive.ArchiveXmlHandler;
import com.weldatro.myhomeplay.archive.LayoutXmlHandler;
import com.weldatro.myhomeplay.archive.ManifestXmlHandler;
import com.weldatro.myhomeplay.archive.PlantZip;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLink;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controllers.ErrorHandlingController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.listeners.EventCallback;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Handles all the initialization of a plant.
 */
public class PlantConfigurationController extends ErrorHandlingController {

    /**
     * The plant being configured. It is set by configurePlantForMode or configureFromIntent, and
     * replaced by the stored copy after an insert in updatePlantInDatabase.
     */
    protected MhpPlant plant = null;
    /**
     * The plant's gateway, looked up by the plant's gateway id increment. When it is null,
     * configuration stops with the default error, and buildConfigRequest returns null.
     */
    protected MhpGateway gateway = null;
    /**
     * Random UUID of the last GETCONF request, used as the session key and to drop replies meant
     * for other requests. It stays empty until sendConfigCommand runs.
     */
    protected String requestId = "";
    /**
     * Optional caller callback, package-private so ConfigCallback can read it. When set, any
     * result returns control to the caller instead of the homepage, and the plant row is saved. It
     * fires at most once.
     */
    EventCallback completionListener = null;

    /**
     * Channel used for the gateway request, kept so the ACK handler can detach this controller
     * from it.
     */
    private SocketLink transport = null;

    public PlantConfigurationController(ActivityHost activity) {
        super(activity);
    }

    /**
     * Returns 200 when the plant is installed or already up to date, and 3016 otherwise. The map
     * must hold the manifest, layout and archive entries; a null map from a failed unzip also
     * gives 3016.
     */
    private int installPlantFiles(HashMap<String, byte[]> fileMap) {
        int rc = 200;
        if (fileMap == null || !fileMap.containsKey(MhpUtilities.manifestFileName)
                || !fileMap.containsKey(MhpUtilities.layoutFileName)
                || !fileMap.containsKey(MhpUtilities.archiveFileName)) {
            return 3016;
        }
        Context context = this.getActivity().getContextCompat();
        ManifestXmlHandler manifest = new ManifestXmlHandler(fileMap.get(MhpUtilities.manifestFileName), context);
        // A manifest that fails to parse skips all database work and gives 3016.
        if (manifest.parse()) {
            // The manifest stores the expected md5 of the archive under the archive file name key.
            // The hex digest of the received archive must equal it.
            PlantDataSource ds = new PlantDataSource(context);
            // CHECK md5s
            if (!MhpUtilities.md5Hex(fileMap.get(MhpUtilities.archiveFileName)).equals(
                    manifest.getAttributes().get(MhpUtilities.archiveFileName))) {
                Logger.error("PlantConfigurationController", "Files have different md5sum");
                Logger.error("PlantConfigurationController",
                        "Manifest: " + MhpUtilities.md5Hex(fileMap.get(MhpUtilities.archiveFileName)));
                Logger.error("PlantConfigurationController",
                        "Calculate: " + manifest.getAttributes().get(MhpUtilities.archiveFileName));
                return 3016;
            }

            // With no plant loaded, a fresh MhpPlant is created for the archive parser to fill.
            if (this.plant == null) {
                this.plant = new MhpPlant();
            } else {
                Logger.debug("PlantConfigurationController", "Check if checksums are different");
                // If the stored checksum equals the manifest's, nothing is reinstalled and 200 is
                // returned, so downloading an unchanged archive again changes nothing.
                if (this.plant.get_md5sum().equals(manifest.getAttributes().get(MhpUtilities.archiveFileName))) {
                    Logger.debug("PlantConfigurationController", "Plant is already up to date");
                    return rc;
                }
                Logger.debug("PlantConfigurationController",
                        "plant are different, remove old data and restore the new one");

                // The old smart actions are removed before the devices, and each action's triggers
                // and items before the action itself. This lets the archive recreate all of them
                // without duplicates.
                ds.openDatabase();
                ArrayList<MhpSmartAction> oldActions = ds.findSmartActionsByPlant(this.plant.get_idincrement());
                for (MhpSmartAction oldAction : oldActions) {
                    ds.deleteTriggersBySmartAction(oldAction.get_idIncrement());
                    ds.deleteSmartActionItemsBySmartAction(oldAction.get_idIncrement());
                    ds.deleteSmartAction(oldAction);
                }

                ArrayList<MhpDevice> oldDevices = ds.findDevicesByPlant(this.plant.get_idincrement());
                for (MhpDevice oldDevice : oldDevices) {
                    ds.deleteDevice(oldDevice);
                }
                ds.closeDatabase();
                // With a completion listener, the plant row is inserted or updated before the new
                // archive is parsed.
                if (this.completionListener != null) {
                    updatePlantInDatabase();
                }

            }

            // The archive parser fills this.plant. On success the plant is linked to the gateway
            // and its new md5 is stored, so the next identical download returns early above.
            ArchiveXmlHandler archive = new ArchiveXmlHandler(fileMap.get(MhpUtilities.archiveFileName), context,
                    this.plant);
            if (archive.parse()) {
                ds.openDatabase();
                // gateway is non-null here, since configurePlantForMode stops before any request
                // when no gateway is found.
                long gatewayIdIncrement = this.gateway.getIdIncrement();
                this.plant.setGatewayIdIncrement(gatewayIdIncrement);
                this.plant.set_md5sum(MhpUtilities.md5Hex(fileMap.get(MhpUtilities.archiveFileName)));
                ds.updatePlant(this.plant);
                ds.closeDatabase();

                LayoutXmlHandler layout = new LayoutXmlHandler(fileMap.get(MhpUtilities.layoutFileName), context,
                        this.plant);
                // A layout failure after a good archive leaves the updated plant row in place but
                // still reports 3016.
                if (!layout.parse()) {
                    rc = 3016;
                }
            } else {
                // An archive that fails to parse deletes the plant by its plant id, so no
                // half-installed plant stays in the database.
                rc = 3016;
                ds.openDatabase();
                ds.deletePlantByPlantId(this.plant.get_plantID());
                ds.closeDatabase();
            }
        } else {
            rc = 3016;
        }
        return rc;
    }

    /**
     * Builds the xopen request asking the gateway for the plant configuration.
     *
     * @return xopen request, or null when there is no gateway
     */
    private OpenXmlElement buildConfigRequest(String requestId) {
        OpenXmlElement retVal = null;
        if (gateway == null) {
            return retVal;
        }

        HeaderElement header = MhpUtilities.buildRequestFrame(this.getActivity().getContextCompat(), requestId,
                9001L, "0");

        CmdElement cmd = new CmdElement();
        ServiceElement serviceElement = new ServiceElement();
        serviceElement.setType("ACT");
        // A single-part request: the sequence id reuses requestId, is marked last and has progress
        // 0. onFrame matches replies against this id.
        SeqIdElement seqIdElement = new SeqIdElement();
        seqIdElement.setId(requestId);
        seqIdElement.setIsLast("true");
        seqIdElement.setProgress("0");

        AddressElement addressElement = new AddressElement();
        addressElement.setWho("14");
        addressElement.setWhere("0");

        ActionElement actionElement = new ActionElement();
        actionElement.setId("GETCONF");

        Payload payloadElement = new Payload();
        payloadElement.setService(serviceElement);
        payloadElement.setSeqId(seqIdElement);
        payloadElement.setAddress(addressElement);
        payloadElement.setAction(actionElement);

        OwnMsgElement ownMsg = new OwnMsgElement();
        ownMsg.setProfile("V3");
        ownMsg.setPayload(payloadElement);

        cmd.setBody(ownMsg);
        retVal = new OpenXmlElement();
        retVal.setCmd(cmd);
        retVal.setHeader(header);

        return retVal;
    }

    /**
     * Sends the GETCONF command to the gateway when isIndoor is true; otherwise it asks the portal
     * service, whose reply goes to ConfigCallback. plant must be non-null, because its name is
     * logged first.
     */
    private void checkPlant(boolean isIndoor) {
        Logger.debug("PlantConfigurationController", "PLANT NAME:" + plant.get_name());
        if (isIndoor) {
            sendConfigCommand();
            Logger.debug("PlantConfigurationController", "CHECK PLANT INDOOR");
        } else {
            requestPlantStatus();
            Logger.debug("PlantConfigurationController", "CHECK PLANT OUTDOOR");
        }
    }

    private void checkPlantForDeviceMode() {
        // The app's current location picks the path: Indoor sends the gateway command, any other
        // location asks the portal.
        checkPlant(MhpApplication.getInstance().getLocation().equals(Location.Indoor));
    }

    private void requestPlantStatus() {
        // The plant id string must parse as a long, or Long.parseLong throws
        // NumberFormatException. The call uses the stored portal auth token.
        PortalServiceFactory.getInstance().getDefaultService()
                .getGatewayConf(Long.parseLong(plant.get_plantID()), gateway.get_gatewayID(),
                        PortalConnectionParameters.getInstance().getAuthToken(), new ConfigCallback(this));

    }

    /**
     * Does work only when a completion listener is set, but opens and closes the database either
     * way. It updates the stored plant with the same plant id, or inserts the plant. Every stored
     * plant is scanned in turn. It is called from installPlantFiles and from
     * ConfigCallback.onError.
     */
    final void updatePlantInDatabase() {
        // We need to open the database connection
        Context context = this.getActivity().getContextCompat();
        PlantDataSource ds = new PlantDataSource(context);
        ds.openDatabase();
        // We need to update the plant informations
        if (this.completionListener != null) {

            ArrayList<MhpPlant> plants = ds.findAllPlants();
            boolean insertPlant = true;
            for (int k = 0; k < plants.size(); k++) {

                if (plant.get_plantID().equals(plants.get(k).get_plantID())) {
                    ds.updatePlant(plant);
                    insertPlant = false;
                    break;
                }
            }
            if (insertPlant) {
                ds.insertPlant(plant);
                // The plant is reloaded after the insert, so this.plant carries the fields the
                // database assigns.
                plant = ds.findPlantByPlantId(plant.get_plantID());
            }
        }

        ds.closeDatabase();
    }

    /**
     * Notifies the caller once and clears the callback. After that, showPlantPage goes to the
     * homepage instead of calling the caller again.
     */
    private void releaseListener() {
        if (completionListener != null) {
            completionListener.onTick();
            completionListener = null;
        }
    }

    /**
     * Handle the result of a installation process
     *
     * @param responseCode returned by previous steps
     */
    private void handleResultCode(final int responseCode) {

        // If the result code is not OK run the default code
        if (ApiConstants.isOk(responseCode) || completionListener != null) {
            // With a listener set, every code, even 3016, is treated as done and control returns
            // to the caller without an error dialog.
            this.showPlantPage();
        } else {
            handleError(responseCode);
        }
    }

    /**
     * The method downloads the configuration required to manage the selected Plant.
     */
    public void startConfiguration() {
        // TRUE means outdoor here: configurePlantForMode calls checkPlant(!TRUE), so
        // startConfiguration always asks the portal service.
        configureFromIntent(Boolean.TRUE);
    }

    // --------------------------------------------------
    // SocketLinkListener methods
    // --------------------------------------------------

    @Override
    public void onDeviceReceived(ChannelResult channelResult) {

        // Every channel result that reaches this method is handled as a failure. It clears the
        // active flag so sendConfigCommand will accept a new request.
        Logger.error("PlantConfigurationController", "Discovery Error: " + channelResult.toString());

        this.setActive(false);
        // A gateway NACK arrives here (GatewayState.dispatchFrame), so its session ends here too.
        if (channelResult.getErrorCode() == ErrorCode.e_NACK) {
            SessionManager.getInstance().removeSession(this.requestId);
        }

        ErrorResult errorResult = channelResult.getStatus();
        // Errors other than not-connected go to handleError by code. Connection failures map to a
        // dialog text.
        if (errorResult.getErrorCode() != ErrorCode.e_NotConnected) {
            handleError(channelResult.getErrorCode().getCode());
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
                // Other connect failure kinds return without showing anything.
                default:
                    return;
            }
            showDialog(this.getActivity().getResourcesCompat().getString(errorStringId));
        }

    }

    /**
     * Portal success path. A null body takes the default REST error. Otherwise the base64 text is
     * decoded, which throws IllegalArgumentException if malformed, then unzipped by
     * PlantZip.readZip, installed and handled the same way as the gateway ACK path.
     */
    public void handleResponse(ApiResponse<String> apiResponse) {
        String base64Right = apiResponse.getBody();
        if (base64Right == null) {
            this.handleRestErrorDefault(getDefaultErrorType());
        } else {
            byte[] zippedFile = Base64.decode(base64Right.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream zipedByteArrayInputStream = new ByteArrayInputStream(zippedFile);
            PlantZip zip = new PlantZip();
            HashMap<String, byte[]> fileMap = zip.readZip(zipedByteArrayInputStream);
            int retVal = installPlantFiles(fileMap);
            handleResultCode(retVal);
        }
    }

    /**
     * The method sets the listener that performs the operation when the commissioning has finished successfully.
     *
     * @param listener processes the commissioning result.
     */
    public void setListener(EventCallback listener) {
        this.completionListener = listener;
    }

    public void configurePlant(MhpPlant plant) {
        // With no mode given, the path follows the app's current location.
        this.configurePlantForMode(plant, null);
    }

    /**
     * A null isOutdoorIfNotNull picks the path by location, TRUE forces the portal request and
     * FALSE the gateway command. The gateway is looked up first; without it, the default error
     * shows and nothing is sent. inPlant must be non-null.
     */
    public void configurePlantForMode(MhpPlant inPlant, final Boolean isOutdoorIfNotNull) {
        this.plant = inPlant;
        ActivityHost activity = this.getActivity();
        PlantDataSource ds = new PlantDataSource(activity.getContextCompat());
        ds.openDatabase();
        this.gateway = ds.findGatewayByIdIncrement(this.plant.getGatewayIdIncrement());
        ds.closeDatabase();

        if (this.gateway == null) {
            this.showDefaultError();
        } else {
            if (isOutdoorIfNotNull == null) {
                this.checkPlantForDeviceMode();
            } else {
                this.checkPlant(!isOutdoorIfNotNull.booleanValue());
            }
        }
    }

    // --------------------------------------------------
    // SocketLinkListener methods
    // --------------------------------------------------

    /**
     * Notifies the application layer that a xopen message has arrived. Handles the gateway reply to the
     * configuration request.
     *
     * @param commandMode type of the xopen message, i.e. ns, cmd, etc.
     * @param frame       a xopen message obtained by deserializing the data received.
     */
    @Override
    public void onFrame(OpenMode commandMode, Object frame) {

        // Only xopen frames are handled. The reply must be an own message whose response code is
        // NACK or ACK, and whose sequence id, when present, equals requestId.
        if (!commandMode.equals(OpenMode.Xopen)) {
            Logger.info("PlantConfigurationController", "This frame is not for me");
            return;
        }

        // The active flag clears for any xopen frame, before the request id is checked.
        this.setActive(false);

        OpenXmlElement openMsg = (OpenXmlElement) frame;

        CmdElement cmd = openMsg.getCmd();
        Reply reply = cmd.getBody();
        if (reply == null) {
            return;
        }

        // Bare acknowledgements are only logged here. The outcome is read from the own-message
        // response code below.
        if (reply instanceof AckElement || reply instanceof NackElement) {
            Logger.debug("PlantConfigurationController", "Commissioning Ok, XACK receive");
        }

        if (reply instanceof OwnMsgElement) {
            OwnMsgElement ownMsgElement = (OwnMsgElement) reply;

            Payload payload = ownMsgElement.getPayload();
            ResponseElement response = payload.getResponse();

            if (response == null) {
                return;
            }

            String myAck = response.getCode();
            Logger.debug("PlantConfigurationController", "My command code: " + myAck);


            SeqIdElement seqIdResp = payload.getSeqId();
            // A reply without a sequence id is accepted. One with a different id belongs to
            // another request and is dropped.
            if (seqIdResp != null) {
                String commandIdResp = seqIdResp.getId();
                if (!commandIdResp.equals(this.requestId)) {
                    Logger.debug("PlantConfigurationController", "This message isn't for me");
                    return;
                }
            }

            ResultList configs = payload.getResultList();
            // The response code is compared with the NACK and ACK tag names. Any other code falls
            // through and only clears the active flag.
            if (myAck.equals(TagName.NACK.toString())) {
                // log the error.
                if (configs != null && configs.getParamsAt(0) != null) {
                    // When present, parameter 0 of the result list carries the NACK detail.
                    Logger.error("PlantConfigurationController", "Nack received, code: " + configs.getParamsAt(0));
                } else {
                    Logger.error("PlantConfigurationController", "Nack received, code: ");
                }
                this.handleError(ErrorCode.e_NACK.getCode());
            } else if (myAck.equals(TagName.ACK.toString())) {
                Logger.debug("PlantConfigurationController", "Configuration receive Ok, ACK receive");

                // On ACK, the controller stops listening on the channel and ends the session for
                // requestId before installing anything. transport was set by sendConfigCommand.
                transport.removeListener(this);
                SessionManager.getInstance().removeSession(this.requestId);

                // Parameter 1 carries the zipped configuration. An ACK without it counts as
                // success with nothing to install.
                if (configs == null || configs.getParamsAt(1) == null || configs.getParamsAt(1).getConfFileData() == null) {
                    this.showPlantPage();
                    return;
                }

                // Unzip the file containing all the files we want
                PlantZip zip = new PlantZip();
                HashMap<String, byte[]> fileMap =
                        configs == null || configs.getParamsAt(1) == null || configs.getParamsAt(1).getConfFileData() == null
                                ? null
                                : zip.decodeZip(configs.getParamsAt(1).getConfFileData().getConfFileData(),
                                        this.getActivity().getContextCompat());
                // A null map is only logged; installPlantFiles then returns 3016, which
                // handleResultCode reports.
                if (fileMap == null) {
                    Logger.error("PlantConfigurationController", "unzip file error");
                }

                int result = installPlantFiles(fileMap);
                handleResultCode(result);
                return;
            }
            this.setActive(false);
        }
    }

    public void configureFromIntent(final Boolean mode) {
        // The plant is read from the activity's intent under "current_plant". mode has the same
        // meaning as in configurePlantForMode.
        plant = this.getActivity().getCurrentIntent().getParcelableExtra("current_plant");
        this.configurePlantForMode(plant, mode);
    }

    @Override
    public boolean handleError(int errorCode) {
        // Always returns true, and shows nothing when there is no activity. Codes the default REST
        // handler does not consume pick a message: 3015, 3016 and 2001 show the default error,
        // 1008 the plant-unavailable text, and anything else the installation-not-updated text.
        // For example, a 3016 from installPlantFiles shows the default error.
        if (this.getActivity() != null) {
            // Errors already handled by the default handling are not shown again.
            if (!this.handleRestErrorDefault(errorCode)) {
                if (errorCode == 3015 || errorCode == 3016 || errorCode == 2001) {
                    this.showDefaultError();
                } else if (errorCode == 1008) {
                    this.showDialog(this.getActivity().getResourcesCompat()
                            .getString(R.string.error_msg_plant_unavailable));
                } else {
                    this.showDialog(this.getActivity().getResourcesCompat()
                            .getString(R.string.installation_not_update));
                }
            }
            return true;
        } else {
            return true;
        }
    }

    public void restartConfiguration() {
        // Passing null makes the current location choose between the gateway and portal paths.
        this.configureFromIntent(null);
    }

    protected void showPlantPage() {
        // Without a completion listener the homepage replaces the content frame. With one, the
        // caller is notified and the screen is left to it.
        if (this.completionListener == null) {
            this.getActivity().replaceFragment(R.id.content_frame, new HomepageFragment());
        } else {
            this.releaseListener();
        }
    }

    public void sendConfigCommand() {

        // Calls are ignored while a request is pending. Each call gets a new requestId, so replies
        // to older requests are dropped in onFrame.
        if (this.isActive()) {
            return;
        }

        // Generate the unique id associated to the request
        this.requestId = UUID.randomUUID().toString();
        // Generating the request.
        OpenXmlElement me = this.buildConfigRequest(this.requestId);
        // The managing channel for the current location is stored through the base controller,
        // then read back as transport.
        this.setListener(SocketLinkManager.getInstance()
                .getChannel(ManagingState.Managing, MhpApplication.getInstance().getLocation()));
        this.transport = this.getListener();
        // No channel, or no gateway (which makes the request null), reports e_ConnNotAvailable
        // without sending anything.
        if (this.transport == null || me == null) {
            this.handleError(ErrorCode.e_ConnNotAvailable.getCode());
            return;
        }
        this.transport.setContext(this.getActivity().getContextCompat());
        // This controller becomes the channel's primary listener before enqueueing, so the reply
        // reaches onFrame or onDeviceReceived.
        this.transport.setPrimaryListener(this);
        this.setActive(true);

        // A session keyed by requestId opens only when enqueueing succeeds. It is removed on ACK
        // or on a NACK channel error; a failed enqueue clears the active flag again.
        if (this.transport.enqueue(me)) {
            SessionManager.getInstance().createSession(this.requestId, 0L, me);
        } else {
            this.setActive(false);
            handleError(ErrorCode.e_ConnNotAvailable.getCode());
        }
    }

    @Override
    protected String getAlertTitle() {
        return this.getActivity().getResourcesCompat().getString(R.string.operation_not_allowed);
    }

    @Override
    protected String getDeviceErrorText() {
        return this.getActivity().getResourcesCompat().getString(R.string.portal_error_comm_label);
    }

    @Override
    protected DialogInterface.OnDismissListener createDismissListener() {
        // Dismissing an error dialog from this controller returns to the plant home page.
        return new ConfigDismissListener(this);
    }
}
