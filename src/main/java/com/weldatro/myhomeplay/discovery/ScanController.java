package com.weldatro.myhomeplay.discovery;

import android.app.Activity;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.listeners.DeviceCallback;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * class to Scan ZigBee Devices
 */
public class ScanController extends BaseController {
    
    /**
     * This stays -1 until a scan answer reports the number of devices.
     */
    private int        dimension = -1;
    /**
     * ScanTimeoutTask reads this list directly, so it must stay visible within the package.
     */
    protected java.util.List<DeviceCallback> listeners = new java.util.concurrent.CopyOnWriteArrayList<DeviceCallback>(); // listeners to which send the
                                                                                     // scan response
    private ScanState  state;

    /**
     * Constructor
     * 
     * @param the context to use
     * @param the current MhpPlant this controller is operating on
     */
    public ScanController(Activity context, MhpPlant p) {
        // A link is taken only in indoor location; in any other location no listener is set by
        // this constructor.
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            this.setListener(SocketLinkManager.getInstance().getChannel( ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
        } else {
            Logger.error("MhpScanController", "You can not perform a zigbee discovery in outdoor mode");

            for (DeviceCallback listener : this.listeners) {
                listener.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_GenericError));
            }

        }
    }

    /**
     * One timer per scan. startTimer replaces it and stopTimer cancels it and sets it to null.
     */
    TimerTask timerTask = null;
    Timer     timeoutTimer    = null;

    /**
     * Set Scan dimension total size
     * 
     * @param dimension
     */
    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    /**
     * Called with a result from the connection: forwarded to the listeners when it has an error
     */
    @Override
    public void onDeviceReceived(ChannelResult res) {
        // Every result is logged at error level, though only error results are forwarded.
        Logger.error("MhpScanController", "Discovery Error: " + res.getChannel().toString());

        // Ok results are dropped here; listeners get the success from onFrame.
        if (res.isError()) {

            for (DeviceCallback listener : this.listeners) {
                listener.onDeviceReceived(res);
            }
        }
    }

    /**
     * Add one listener
     * 
     * @param lst
     * 
     */
    public void addListener(DeviceCallback lst) {
        // Duplicate adds are ignored, so each listener is called once per event.
        if (!this.listeners.contains(lst)) {
            this.listeners.add(lst);
        }
    }

    /**
     * onFrame this method implement the state machine
     */
    @Override
    public void onFrame(OpenMode mode, Object actual) {
        Logger.debug("MhpScanController", actual.toString());

        // This controller accepts OpenMode.Open frames, unlike ProductInfoController, which takes
        // OpenCmd.
        if (!mode.equals(OpenMode.Open)) {
            Logger.debug("MhpScanController", "It is not for me");

        } else {// OPEN FRAME
            // Answers are handled only while a scan is pending; other states fall to the default
            // branch.
            switch (this.state) {

                case waitScanResult:

                    if (actual instanceof EventStatusDimension) {
                        EventStatusDimension resp = (EventStatusDimension) actual;

                        // Check if is for me
                        if (resp.getWho().equals(DeviceCategory.Management.toString())) {
                            // The first dimension value of a Scan answer is the device count.
                            if (resp.getDimension().equals(CommandCode.Scan.toString()) && resp.getDimValues().length > 0) {
                                try {
                                    Logger.info("MhpScanController", "dimension value: " + resp.getDimValues()[0]);
                                    this.setDimension(Integer.valueOf(resp.getDimValues()[0]));

                                    for (DeviceCallback listener : this.listeners) {
                                        // Success is reported as e_NoError; listeners read the
                                        // count through getDimension.
                                        listener.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_NoError));
                                    }

                                } catch (NullPointerException e) {
                                    Logger.error("MhpScanController", "Open Frame error: " + resp.getPayload());
                                    e.printStackTrace();

                                    for (DeviceCallback listener : this.listeners) {
                                        listener.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_GenericError));
                                    }

                                    return;
                                }

                                // The timer stops after a successful answer. The state stays
                                // waitScanResult, so a later scan answer overwrites the dimension.
                                this.stopTimer();
                            }

                        } else {
                            // Not for me
                            Logger.debug("MhpScanController", "It is not for me");

                        }
                    }

                    break;

                default:
            }
        }

    }

    /**
     * Start zigbee device "discovery" process, send the discovery request, then you get a callback when the max numbers
     * of zigbee devices is known.
     * 
     * @return if it was able to send the scan request
     */
    public boolean startScan() {
        // The state is set before the location check, so a refused scan still leaves it waiting.
        this.state = ScanState.waitScanResult;
        boolean res = false;

        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            this.setListener(SocketLinkManager.getInstance().getChannel( ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
            // This controller registers as the link's frame listener so the scan answer reaches
            // onFrame.
            this.getListener().setPrimaryListener(this);

            // Sending scan request
            Request req = new Request();

            req.setWho(DeviceCategory.Management.toString());
            req.setWhat(LightCommand.Scan.toString());
            req.setWhere("");
            
            res = true;
            this.notifyListener(req);

            // The 35 s timeout starts after the request has been handed to the listener.
            this.startTimer();
        } else {
            Logger.error("MhpScanController", "You can not perform a zigbee discovery in outdoor mode");

            for (DeviceCallback listener : this.listeners) {
                listener.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_GenericError));
            }
        }

        return res;
    }

    /**
     * Retrieve the scan devices number.
     */
    public int getDimension() {
        // This returns -1 until the first scan answer has been received.
        return this.dimension;
    }

    /**
     * Remove a scan listener
     * 
     * @param lst
     *            the scan listener
     */
    public void removeListener(DeviceCallback lst) {
        if (this.listeners.remove(lst)) {
            Logger.verbose("MhpScanController", "remove listener");
        } else {
            Logger.verbose("MhpScanController", "not remove listener");
        }
    }

    /**
     * Start the timer waiting for the scan response from the gateway
     */
    @Override
    public void startTimer() {
        // cancel the previous timer
        if (this.timeoutTimer != null) {
            // The old timer is cancelled first, so at most one scan timeout is pending.
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

        this.timeoutTimer = new Timer();
        this.timerTask = new ScanTimeoutTask(this);

        // 35000 ms is 35 seconds before ScanTimeoutTask reports e_ConnNotAvailable.
        this.timeoutTimer.schedule(this.timerTask, 35000);
    }

  
    
    /**
     * Stop the Scan timer
     */
    @Override
    public void stopTimer() {
        if (this.timeoutTimer != null) {
            Logger.debug("TIMER", "t canceled");
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    
 
}
