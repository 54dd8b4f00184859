/*
 * Base for the per-category device controllers, holding the device address, the category profile
 * and the location mode read from the application. In Outdoor mode, onNotify encodes each request
 * into a frame and posts it to the portal service, and the reply comes back through
 * ChannelCallback into processResponse or the error handler. In Indoor mode it enqueues the
 * request on the socket channel, and events return through onFrame and onDeviceReceived. Both
 * paths fan results out to the registered ChannelListeners. In Outdoor mode a Timer also runs
 * RefreshTask to poll status, gated by the lock-guarded enabled flag.
 */
package com.weldatro.myhomeplay.controller2;

import android.content.res.Resources;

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
import ixralin.btcommlib.frame.FrameBuilder;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.RequestParams;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controllers.ErrorHandlingController;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public abstract class SystemController extends ErrorHandlingController {

    /**
     * addListener keeps each listener at most once, so a single remove in removeListener takes it
     * out completely.
     */
    protected ArrayList< ChannelListener > listeners = new ArrayList< ChannelListener >();
    /**
     * Both values are milliseconds passed to Timer.scheduleAtFixedRate: the first poll comes 4000
     * ms after startRefreshTimer, then one every 10000 ms.
     */
    private static int refreshPeriod = 10000;
	private static int initialDelay = 4000;
    private String channelId;
    /**
     * Set from the application's location in init. Outdoor or Indoor selects the path in onNotify,
     * onFrame and startRefreshTimer, and any other value takes neither path. It is package-visible
     * so RefreshTask can read it.
     */
    Location mode = Location.None;
    private String deviceAddress = null;
    private DeviceCategory profile = null;
    /**
     * RefreshTask clears this after issuing a poll, and ChannelCallback sets it again when the
     * reply or error arrives. The lock keeps reads and writes from the timer and callback threads
     * consistent.
     */
    private boolean enabled = true;
    private TimerTask refreshTask = null;
    /**
     * It is replaced in startRefreshTimer and set to null in stopRefreshTimer because a cancelled
     * Timer cannot schedule new tasks.
     */
    private Timer refreshTimer = new Timer();
    private ReentrantLock lock = new ReentrantLock();

    boolean isEnabled(){
        boolean check;
        lock.lock();
        try{
            check = enabled;
        }finally{
            lock.unlock();
        }
        return check;
    }

    /**
     * Subclasses call setProfile only after this returns, so the profile is still null while init
     * runs.
     */
    public SystemController(ActivityHost activity) {
        super(activity);
        Logger.debug("MhpSystemController", "MhpSystemController");
        this.init();
    }

    private void init(){
        Logger.debug("MhpSystemController", "Init Channel");
        // The location is re-read on every init, so a channel re-created from onNotify also picks
        // up a changed location.
        mode = MhpApplication.getInstance().getLocation();
        this.setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, mode));
        if(this.getListener()!=null)
            this.getListener().setPrimaryListener(this);
    }

    void setEnabled(boolean cond){
        lock.lock();
        try{
            enabled = cond;
        }finally{
            lock.unlock();
        }
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        Logger.debug("MhpSystemController", "Recevie error: " + result.toString());
        for (ChannelListener listener: this.listeners) {
            listener.onDeviceReceived(result);
        }
    }

    /**
     * Called by ChannelCallback with a successful portal reply whose command result may hold
     * several frames.
     */
    public void processResponse(ApiResponse<CommandResponse> response) {
        CommandResponse c = response.getBody();
        RequestParams p;
        // Removing spaces, splitting on ## and restoring ## on each piece turns "A## B##" into
        // "A##B##", then ["A","B"] (split drops trailing empty strings), then "A##" and "B##". An
        // empty result yields a single frame of just ##.
        String[] messages = c.getCommandResult().replace(" ", "").split("##");
        for (String msg : messages) {
            msg += "##";
            p = new RequestParams();
            p.setHost(msg);
            Logger.info(getClass().getName(), "Received Frame from REST channel:  " +  msg);
            // ACK and NACK become Open session results, e_NoError or e_UnableSendFrame, for each
            // listener. Any other frame is parsed and passed to every listener's onFrame as
            // OpenMode.Open.
            if (ChannelFrames.ACK.equals(msg) || ChannelFrames.NACK.equals(msg)) {
                if (ChannelFrames.ACK.equals(msg)) {
                    for (ChannelListener listener : this.listeners) {
                        listener.onDeviceReceived(new ChannelResult(SessionType.Open,
                                ErrorCode.e_NoError));
                    }
                } else if (ChannelFrames.NACK.equals(msg)) {
                    for (ChannelListener listener : this.listeners) {
                        listener.onDeviceReceived(new ChannelResult(SessionType.Open,
                                ErrorCode.e_UnableSendFrame));
                    }
                }
            } else {
                Object openMsg = MhpUtilities.parseOpenMessage(p.getHost());
                for (ChannelListener listener : this.listeners) {
                    listener.onFrame(OpenMode.Open, openMsg);
                }
            }
        }
    }

    public void addListener( final ChannelListener listener ) {
        if ( !this.listeners.contains(listener) )
            this.listeners.add(listener);
    }

    public void requestDimension(CommandCode d, List<String> params){}

    @Override
    public void onFrame(OpenMode mode, Object event) {
        // The parameter mode is the frame's protocol mode and hides the location field, so
        // this.mode is needed here. Only Indoor controllers forward frames, and only Open or Xopen
        // ones.
        if ( this.mode.equals(Location.Indoor) ) {
            if (mode.equals(OpenMode.Open) || mode.equals(OpenMode.Xopen)) {
                Logger.debug("MhpSystemController", "Recevie event: " + event.toString());
                for (ChannelListener listener : this.listeners) {
                    listener.onFrame(mode, event);
                }
            }
            else
                Logger.debug("MhpSystemController", "This message isn't for me");
        }
    }

    public void sendCommand(final LightCommand command){}

	public void setProfile(DeviceCategory profile) {
	    this.profile = profile;
	}

	@Override
	public void onNotify(Object frame, boolean huntingResponse) {
        String message = "";

        // Outdoor sends parse channelId with Long.parseLong, so setChannelId must first be given a
        // numeric string or a NumberFormatException is thrown. If encoding throws, the stack trace
        // is printed and nothing is sent.
        if ( this.mode.equals(Location.Outdoor) ) {
            FrameBuilder encoder = new FrameBuilder();

            try {
                message = encoder.buildFrame(frame);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (CommunicationException e) {
                e.printStackTrace();
                return;
            }

            // The reply goes to a new ChannelCallback, which routes it to processResponse or
            // handleErrorResponse and re-enables refresh polling.
            PortalServiceFactory.getInstance().getDefaultService().sendOpenCommand(
                    new CommandRequest(message),
                    Long.parseLong(this.channelId),
                    PortalConnectionParameters.getInstance().getAuthToken(),
                    new ChannelCallback(this),
                    false );
        }
        else if ( this.mode.equals(Location.Indoor) ) {

            // A missing or shut-down channel is re-created through init before enqueueing. If init
            // still finds no channel, the frame is not sent.
            if(this.getListener()==null || this.getListener().isShutdown()) {
                Logger.debug("MhpSystemController", "Re-Create Channel");
                this.init();
            }
            if (this.getListener() != null)
                this.getListener().enqueue(frame);
        }
	}

    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener)) {
            Logger.info("MhpSystemController", "remove listener");
        } else
            Logger.info("MhpSystemController", "not remove listener");
    }

    public void setChannelId( final String plantId ) {
        this.channelId = plantId;
    }

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

    /**
     * Every call cancels any running timer and creates a new one, so repeated commands restart the
     * 4000 ms initial delay instead of stacking tasks. Only Outdoor mode schedules a RefreshTask,
     * which leaves the new timer idle in Indoor mode.
     */
    public synchronized void startRefreshTimer() {
        Logger.debug("MhpSystemController", "Start refresh timer");
        this.stopRefreshTimer();
        this.refreshTimer = new Timer();
        if ( this.mode.equals(Location.Outdoor) ) {
            this.refreshTask = new RefreshTask( this );
            Logger.info("MhpSystemController", "Start timer");
            this.refreshTimer.scheduleAtFixedRate(this.refreshTask, initialDelay, refreshPeriod);
        }
    }

    /**
     * A second call finds the timer null and only logs. RefreshTask also calls this from the
     * timer's own thread, which Timer.cancel permits.
     */
    public synchronized void stopRefreshTimer() {
        Logger.debug("MhpSystemController", "Stop refresh timer");
        if (this.refreshTimer != null) {
            Logger.debug("TIMER", "timer canceled");
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    @Override
    protected String[] getErrorMessages(final int errorId) {
        Resources resources = this.getActivity().getResourcesCompat();
        String[] errorsMessages;
        switch (errorId) {
            case 1:
                errorsMessages = new String[]{
                        resources.getString(R.string.internet_connection_temp_unavailable),
                        ""
                };
                break;
            default:
                errorsMessages = super.getErrorMessages( errorId );
                break;
        }
        return errorsMessages;
    }
	public DeviceCategory getProfile() {
	    return this.profile;
	}
}
