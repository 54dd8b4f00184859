/*
 * Asks a gateway for its firmware version and passes the answer to the registered
 * ChannelListeners. requestFirmwareVersion picks the channel for the app's current location,
 * registers on it, arms the timer, then sends over the portal REST service when outdoors or
 * through notifyListener otherwise. Replies arrive through handleResponse and handleErrorResponse
 * (via ControllerCallback) or through onFrame and onDeviceReceived from the channel. responseDone
 * marks that the send was answered and responseHandled that the version frame was forwarded; state
 * returns to ended once both are set, in either order.
 */
package com.weldatro.myhomeplay.firmware;

import android.app.Activity;

import ixralin.btcommlib.channel.ChannelFrames;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.ChannelResult;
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
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controllers.ErrorHandlingController;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class FirmwareVersionController extends ErrorHandlingController  {

    /**
     * Parsed with Long.valueOf for portal sends, so outdoor requests need a decimal number here.
     */
    private String gatewayId;
    /**
     * Location of the last request; unregisterFromGateway reads it to undo that registration.
     * Because it starts as None, the first request with any real location unregisters first.
     */
    Location mode = Location.None;
    /**
     * Set when the send is answered by ACK, NACK, a channel result or an error response; each new
     * request clears it.
     */
    private boolean responseDone = false;
    /**
     * Set after the version frame has been offered to the listeners, so later copies are not
     * forwarded again.
     */
    private boolean responseHandled = false;

    protected ArrayList<ChannelListener> listeners = new ArrayList<ChannelListener>();

    /**
     * Starts as ended, so onFrame and onDeviceReceived ignore traffic until a request is made.
     */
    private ControllerState state;

    public FirmwareVersionController(String gatewayId, ActivityHost activity) {
        super(activity);
        this.gatewayId = gatewayId;
        this.state = ControllerState.ended;
    }

    /**
     * Indoor registers as tertiary listener and every other location as primary; nothing happens
     * without a channel.
     */
    public void registerWithGateway() {
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            if (this.getListener() != null) {
                this.getListener().setTertiaryListener(this);
            }
        } else {
            if (this.getListener() != null) {
                this.getListener().setPrimaryListener(this);
            }
        }
    }

    public void handleResponse(ApiResponse<CommandResponse> apiResponse) {
        String bodyString = apiResponse.getBody().getCommandResult();

        // Spaces are removed and the body is split on "##", which split consumes, so it is
        // appended back before comparing with ChannelFrames. Example: "A##B##" gives "A" and "B"
        // (String.split drops the trailing empty piece), checked as "A##" and "B##".
        String[] elements = bodyString.replace(" ", "").split("##");
        for (String element : elements) {
            element += "##";
            // ACK reports e_NoError and NACK e_UnableSendFrame to each listener; both end the send
            // phase.
            if (ChannelFrames.ACK.equals(element) || ChannelFrames.NACK.equals(element)) {
                if (ChannelFrames.ACK.equals(element)) {
                    for (ChannelListener listener : listeners) {
                        listener.onDeviceReceived(new ChannelResult(SessionType.Open, ErrorCode.e_NoError));
                    }
                } else if (ChannelFrames.NACK.equals(element)) {
                    for (ChannelListener listener : listeners) {
                        listener.onDeviceReceived(new ChannelResult(SessionType.Open, ErrorCode.e_UnableSendFrame));
                    }
                }
                this.stopTimer();
                responseDone = true;
                // Ends only if the version frame was already forwarded; otherwise processOpenFrame
                // ends it when that frame arrives.
                if (responseHandled) {
                    this.state = ControllerState.ended;
                }
            } else {
                // Any other piece is parsed as a gateway frame and processed as Open mode; unlike
                // onFrame, this path does not check state.
                RequestParams requestParams = new RequestParams();
                requestParams.setHost(element);

                Logger.info(this.getClass().getName(), "Received Frame from REST channel: " + " " + element);

                Object obj = MhpUtilities.parseOpenMessage(requestParams.getHost());
                processOpenFrame(OpenMode.Open, obj);
            }
        }
    }

    @Override
    public void onDeviceReceived(ChannelResult channelResult) {
        Logger.error("MhpGetFWversionController", "Error: " + channelResult.toString());
        switch (this.state) {
            case waitForResponse: {
                for (ChannelListener listener : listeners)
                    listener.onDeviceReceived(channelResult);
                this.stopTimer();
                responseDone = true;
                if (responseHandled) {
                    this.state = ControllerState.ended;
                }
                break;
            }
            default: {
                Logger.info("MhpGetFWversionController", "This message is not for me, I'm not waiting");
            }
        }
    }

    @Override
    public void onFrame(OpenMode openMode, Object obj) {
        Logger.verbose("MhpGetFWversionController", obj.toString());

        // Channel frames are processed only while a request is pending.
        switch (this.state) {
            case waitForResponse: {
                processOpenFrame(openMode, obj);
                break;
            }
            default: {
                Logger.info("MhpGetFWversionController", "This message is not for me, I'm not waiting");
                break;
            }
        }
    }

    /**
     * Accepts only an Open-mode EventStatusDimension with who Management, dimension FWVersion and
     * at least three dimension values; anything else is logged and dropped.
     */
    private void processOpenFrame(OpenMode openMode, Object obj) {
        if (openMode.equals(OpenMode.Open)) {
            if (obj instanceof EventStatusDimension) {
                EventStatusDimension msg = (EventStatusDimension) obj;
                if (msg.getWho().equals(DeviceCategory.Management.toString())) {
                    if (msg.getDimension().equals(CommandCode.FWVersion.toString()) && msg.getDimValues().length > 2) {
                        Logger.info("MhpGetFWversionController", "Receive response from gateway: " + msg.getPayload());
                        // If the send was already answered, this frame completes the exchange.
                        if (responseDone) {
                            this.state = ControllerState.ended;
                        }
                        try {
                            // Only the first matching frame reaches the listeners, because
                            // responseHandled is set after the loop.
                            if (!responseHandled) {
                                Logger.debug("MhpGetFWversionController", "dimension value: " + msg.getDimValues()[0]);
                                // Notify response
                                for (ChannelListener listener : listeners) {
                                    listener.onFrame(openMode, obj);
                                }
                            }
                        } catch (NullPointerException exception) {

                            // A NullPointerException here gives every listener e_GenericError with
                            // the channel's session state. It returns before responseHandled is
                            // set, so a later copy of the frame is forwarded again.
                            Logger.error("MhpGetFWversionController", "Open Frame error: " + msg.getPayload());
                            exception.printStackTrace();
                            for (ChannelListener listener : listeners) {
                                listener.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_GenericError));
                            }
                            return;
                        }
                        responseHandled = true;
                    } else {
                        Logger.verbose("MhpGetFWversionController", "It is not for me");
                    }
                } else {
                    Logger.verbose("MhpGetFWversionController", "It is not for me");
                }
            }
        } else {
            Logger.verbose("MhpGetFWversionController", "It is not for me");
        }
    }

    public void addListener(ChannelListener listener) {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    /**
     * Reads mode rather than the current location, so it removes the registration actually made:
     * Indoor drops the tertiary listener, other locations call removeListener.
     */
    public void unregisterFromGateway() {
        if (mode.equals(Location.Indoor)) {
            if (this.getListener() != null) {
                this.getListener().removeTertiaryListener(this);
            }
        } else {
            if (this.getListener() != null) {
                this.getListener().removeListener(this);
            }
        }
    }

    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener))
            Logger.info("MhpGetFWversionController", "remove listener");
        else
            Logger.info("MhpGetFWversionController", "not remove listener");
    }

    @Override
    public boolean handleErrorResponse(ApiResponse response) {
        this.stopTimer();
        responseDone = true;
        if (responseHandled) {
            this.state = ControllerState.ended;
        }
        final ActivityHost activityHost = this.getActivity();
        final Activity hostedActivity = activityHost.getActivity();
        if (hostedActivity != null) {
            hostedActivity.runOnUiThread(new TitleUpdateRunnable(this, hostedActivity, activityHost));
        }
        return super.handleErrorResponse(response);
    }

    public boolean requestFirmwareVersion() {
        // On a location change, the old registration is removed while mode still holds the old
        // value; for example, going from Indoor to Outdoor first removes the tertiary listener
        // from the indoor channel.
        if (!mode.equals(MhpApplication.getInstance().getLocation())) {
            this.unregisterFromGateway();
        }
        mode = MhpApplication.getInstance().getLocation();
        SocketLinkManager socketLinkManager = SocketLinkManager.getInstance();
        // The channel for the operative state and the current location becomes this controller's
        // listener.
        this.setListener(socketLinkManager.getChannel(ManagingState.Operativing, mode));
        //le due side possono essere diverse, quindi unregister fatta con lo stato corretto prima.
        this.registerWithGateway();

        RequestDimension request = new RequestDimension();
        request.setWho(DeviceCategory.Management.toString());
        request.setDimension(CommandCode.FWVersion.toString());
        request.setWhere("");

        // Every request restarts the timer, clears both completion flags and enters
        // waitForResponse before the send, as the reply can come back at once. The method always returns true.
        this.startTimer();
        responseDone = false;
        responseHandled = false;
        this.state = ControllerState.waitForResponse;
        // Outdoors the request is serialized to a frame string and sent through the portal's
        // default service with the auth token; ControllerCallback routes the reply back here.
        if (mode.equals(Location.Outdoor)) {
            FrameBuilder serializer = new FrameBuilder();
            String message="";
            try {
                message = serializer.buildFrame(request);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (CommunicationException e) {
                e.printStackTrace();
            }
            PortalServiceFactory.getInstance().getDefaultService()
                    .sendOpenCommand(new CommandRequest(message), Long.valueOf(gatewayId),
                            PortalConnectionParameters.getInstance().getAuthToken(), new ControllerCallback(this), false);

        } else {
            // Other locations pass the unserialized request to the parent's notifyListener.
            this.notifyListener(request);
        }

        return true;
    }

}
