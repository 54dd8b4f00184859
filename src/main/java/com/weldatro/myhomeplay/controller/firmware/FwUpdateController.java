/*
 * Queries the FWUpdate dimension of the Upgrade category and reports the first value, converted by
 * FirmwareStatus.fromValue, to registered ValueCallback listeners. startUpdate resets the
 * per-request flags, enters waitForResponse and sends the request. Indoor requests go through
 * notifyListener on the local link; Outdoor requests go out as a portal REST command. Socket
 * replies arrive through onFrame, and REST replies through FwUpdateRestCallback into
 * handleRestResponse; both paths end in handleResponse, which forwards one matching frame per
 * request. The mode field remembers which link type was used, so a location change first detaches
 * the controller from the old link.
 */
package com.weldatro.myhomeplay.controller.firmware;

import ixralin.btcommlib.channel.ChannelFrames;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.CommandRequest;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.frame.FrameBuilder;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controllers.ErrorHandlingController;
import com.weldatro.myhomeplay.listeners.ValueCallback;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.FirmwareStatus;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class FwUpdateController extends ErrorHandlingController {
    /**
     * Location of the last startUpdate, None before the first; compared with the current location
     * to decide whether to detach from the previous link.
     */
    Location mode = Location.None;
    /**
     * Set when an error arrives while waiting; the next matching response then sets the state to
     * ended.
     */
    private boolean errorReceived = false;
    /**
     * True once a matching frame has been processed; further matching frames are dropped until
     * startUpdate clears it.
     */
    private boolean responseHandled = false;
    protected ArrayList<ValueCallback> listeners = new ArrayList<>();
    /**
     * Read only on the Outdoor path, where Long.valueOf throws NumberFormatException unless it is
     * a decimal number.
     */
    private String gatewayId;
    private FwUpdateState state;

    public FwUpdateController(String gatewayId, ActivityHost activity) {
        super(activity);
        this.gatewayId = gatewayId;
        this.state = FwUpdateState.ended;
    }

    /**
     * Accepts only Open-mode EventStatusDimension frames whose who is Upgrade and whose dimension
     * is FWUpdate, and which carry at least one value; everything else is dropped. For example, a
     * matching frame whose first value is "2" is parsed to 2, and each listener gets
     * FirmwareStatus.fromValue(2) together with the raw frame.
     */
    private void handleResponse(OpenMode mode, Object frame) {
        if (!mode.equals(OpenMode.Open)) {
            Logger.debug("MhpFWUpdateController", "It is not for me");
        } else if (!(frame instanceof EventStatusDimension)) {
        } else {
            if (((EventStatusDimension) frame).getWho().equals(DeviceCategory.Upgrade.toString())) {
                EventStatusDimension r = (EventStatusDimension) frame;
                if (!r.getDimension().equals(CommandCode.FWUpdate.toString()) || r.getDimValues().length <= 0) {
                    Logger.debug("MhpFWUpdateController", "It is not for me");
                    return;
                }
                Logger.info("MhpFWUpdateController", "Receive response from gateway: " + ((EventStatusDimension) frame).getPayload());
                // An error already arrived, so this response closes the wait and onFrame ignores
                // later frames; the current frame is still forwarded if it is the first.
                if (this.errorReceived) {
                    this.state = FwUpdateState.ended;
                }
                try {
                    // Only the first response is forwarded to the listeners
                    if (!this.responseHandled) {
                        Logger.verbose("MhpFWUpdateController", "dimension value: " + r.getDimValues()[0]);
                        int val = Integer.parseInt(r.getDimValues()[0]);
                        for (ValueCallback l : this.listeners) {
                            l.onNotifyValue(FirmwareStatus.fromValue(val), frame);
                        }
                    }
                    this.responseHandled = true;
                } catch (NullPointerException e) {
                    Logger.error("MhpFWUpdateController", "Open Frame error: " + ((EventStatusDimension) frame).getPayload());
                    e.printStackTrace();
                    for (ValueCallback l : this.listeners) {
                        l.onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_GenericError));
                    }
                }
            } else {
                Logger.debug("MhpFWUpdateController", "It is not for me");
            }
        }
    }

    /**
     * Indoor replies reach onFrame only if the controller is the link's tertiary listener. Outdoor
     * replies come through the REST callback, so nothing is registered in that case.
     */
    public void registerIfIndoor() {
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor) && getListener() != null) {
            getListener().setTertiaryListener(this);
        }
    }

    /**
     * Ignored unless waiting. The error reaches listeners and errorReceived is set. If a response
     * was already handled the wait ends here; otherwise it stays open, so one late response can
     * still be forwarded before handleResponse ends it.
     */
    @Override
    public void onDeviceReceived(ChannelResult error) {
        Logger.error("MhpFWUpdateController", "Discovery Error: " + error.toString());
        switch (this.state) {
            case waitForResponse:
                for (ValueCallback l : this.listeners) {
                    l.onDeviceReceived(error);
                }
                this.errorReceived = true;
                if (this.responseHandled) {
                    this.state = FwUpdateState.ended;
                    return;
                }
                return;
            default:
                Logger.info("MhpFWUpdateController", "This message is not for me, I'm not waiting");
                return;
        }
    }

    /**
     * Spaces are removed from the whole body and split drops the trailing empty piece, so "A##
     * B##" yields "A##" and "B##". ACK and NACK frames become e_NoError and e_UnableSendFrame
     * results for listeners. Other frames go to handleResponse directly, skipping the state check
     * that onFrame applies.
     */
    public void handleRestResponse(ApiResponse<CommandResponse> response) {
        // The REST reply may carry several OPEN frames, each terminated by "##"
        String[] resp = response.getBody().getCommandResult().replace(" ", "").split("##");
        int i = 0;
        int length = resp.length;
        while (true) {
            if (i < length) {
                // Restores the terminator that split removed, so each piece is compared and parsed
                // as a whole frame.
                String s = resp[i] + "##";
                if (!ChannelFrames.ACK.equals(s) && !ChannelFrames.NACK.equals(s)) {
                    RequestParams request = new RequestParams();
                    request.setHost(s);
                    Logger.info(getClass().getName(), "Received Frame from REST channel:  " + s);
                    Object frame = MhpUtilities.parseOpenMessage(request.getHost());
                    handleResponse(OpenMode.Open, frame);
                } else if (ChannelFrames.ACK.equals(s)) {
                    for (ValueCallback l : this.listeners) {
                        l.onDeviceReceived(new ChannelResult(SessionType.Open, ErrorCode.e_NoError));
                    }
                } else if (ChannelFrames.NACK.equals(s)) {
                    for (ValueCallback l : this.listeners) {
                        l.onDeviceReceived(new ChannelResult(SessionType.Open, ErrorCode.e_UnableSendFrame));
                    }
                }
                i = i + 1;
            } else {
                return;
            }
        }
    }

    public void addListener(ValueCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onFrame(OpenMode mode, Object frame) {
        Logger.debug("MhpFWUpdateController", frame.toString());
        switch (this.state) {
            case waitForResponse:
                handleResponse(mode, frame);
                return;
            default:
                Logger.info("MhpFWUpdateController", "This message is not for me, I'm not waiting");
                return;
        }
    }

    /**
     * Detaches from the link of the previous mode: Indoor had registered as tertiary listener, so
     * that role is removed, and any other mode uses removeListener. Does nothing without a link.
     */
    public void registerForMode() {
        if (this.mode.equals(Location.Indoor)) {
            if (getListener() != null) {
                getListener().removeTertiaryListener(this);
            }
        } else if (getListener() != null) {
            getListener().removeListener(this);
        }
    }

    public void removeListener(ValueCallback listener) {
        if (this.listeners.remove(listener)) {
            Logger.info("MhpFWUpdateController", "remove listener");
        } else {
            Logger.info("MhpFWUpdateController", "not remove listener");
        }
    }

    /**
     * The old link is detached before mode and link are replaced. Returns true on both paths, so
     * results and failures only reach listeners later. On Outdoor the link is still bound, but the
     * request goes out over REST.
     */
    public boolean startUpdate() {
        if (!this.mode.equals(MhpApplication.getInstance().getLocation())) {
            registerForMode();
        }
        this.mode = MhpApplication.getInstance().getLocation();
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, this.mode));
        registerIfIndoor();
        RequestDimension request = new RequestDimension();
        request.setWho(DeviceCategory.Upgrade.toString());
        request.setDimension(CommandCode.FWUpdate.toString());
        request.setWhere("");
        // Flags are reset for every request, so each update forwards one fresh response; set before
        // sending, so a reply that arrives at once is not dropped.
        this.errorReceived = false;
        this.responseHandled = false;
        this.state = FwUpdateState.waitForResponse;
        if (this.mode.equals(Location.Outdoor)) {
            // If serialization throws, the exception is printed and the empty requestXML is still
            // sent; the reply goes to a FwUpdateRestCallback bound to this controller.
            FrameBuilder serializer = new FrameBuilder();
            String requestXML = "";
            try {
                requestXML = serializer.buildFrame(request);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (CommunicationException e3) {
                e3.printStackTrace();
            }
            PortalServiceFactory.getInstance().getDefaultService().sendOpenCommand(new CommandRequest(requestXML), Long.valueOf(this.gatewayId), PortalConnectionParameters.getInstance().getAuthToken(), new FwUpdateRestCallback(this), false);
        } else {
            notifyListener(request);
        }
        return true;
    }
}
