/*
 * Writes the phone's current date and time as a DateTime dimension over the indoor channel,
 * retrying on failure. start marks the controller active and sends the first write. Each result
 * that reaches onDeviceReceived either triggers another requestDateTime or ends the run. When the
 * run ends, the controller goes inactive and forwards the final result to its listeners. In
 * outdoor mode nothing is sent and an error result is fed straight back, so the retries run
 * synchronously until they are used up.
 */
package com.weldatro.myhomeplay.datetime;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.open.message.RequestWriteDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.Calendar;

public class DateTimeController extends BaseController {

    /**
     * Copy-on-write lets a listener add or remove listeners while being notified, without a
     * ConcurrentModificationException.
     */
    protected java.util.List<ChannelListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<ChannelListener>();
    /**
     * Attempts made in the current run. It is incremented before each send and reset to 0 by start
     * and on success.
     */
    private int retryCount;

    public DateTimeController() {
        this.setActive(false);
        this.resetRetryCount();
    }

    private void requestDateTime() {

        // Counting before the location check means outdoor failures also use up attempts, which is
        // what ends the synchronous retry chain.
        this.retryCount++;
        if ( MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {

            boolean result;

            this.setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
            this.addListener();

            Calendar now = Calendar.getInstance();

            String where = "";
            String[] dimension = new String[8];
            // The eight values are hour, minute, second, two empty slots, day, month and year. For
            // example, 9:05:07 gives "09", "05" and "07".
            dimension[0] = String.format("%02d", now.get(Calendar.HOUR_OF_DAY));
            dimension[1] = String.format("%02d", now.get(Calendar.MINUTE));
            dimension[2] = String.format("%02d", now.get(Calendar.SECOND));
            dimension[3] = "";
            dimension[4] = "";
            dimension[5] = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from 0, so January becomes "01".
            dimension[6] = String.format("%02d", now.get(Calendar.MONTH)+1);
            dimension[7] = String.format("%04d", now.get(Calendar.YEAR));

            RequestWriteDimension dimInfo = new RequestWriteDimension();
            dimInfo.setWho(DeviceCategory.Management.toString());
            dimInfo.setDimension(CommandCode.DateTime.toString());
            dimInfo.setDimValues(dimension);
            dimInfo.setWhere(where);

            if (this.getListener() != null) {
                result = this.getListener().enqueue(dimInfo);

                if (result){
                }
            }
            Logger.debug("MhpDateTimeController", "DATE/TIME REQUEST SENT!");
        }
        else {
            Logger.error("MhpDateTimeController", "You cannot perform a setDateTime in outdoor mode");
            // Feeding the error into onDeviceReceived drives the same retry logic. With nothing
            // sent, four calls fail in a row and only the last error reaches the listeners.
            this.onDeviceReceived(new ChannelResult(SessionType.None,
                    ErrorCode.e_NotConnected));
        }
    }

    private void resetRetryCount() {
        this.retryCount = 0;
    }

    public void start() {
        // Start should be called only if Controller isInactive()
        // Because Controller goes Inactive again only at the end of the recursive retryLoop, we should avoid
        // that another call of start() occurs in between, by denying start() if Controller is already active
        if (!this.isActive()) {
            this.setActive(true);
            this.resetRetryCount();
            this.requestDateTime();
        }
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // A successful result ends the run at once, with no further attempts.
        if (!result.isError()) {
            this.resetRetryCount();
        }
        else {
            // retry up to three times
            if (this.retryCount <= 3) {
                this.requestDateTime();
                return;
            }
        }

        Logger.error("MhpDateTimeController", "onError: " + result.toString());

        // Both success and exhausted retries end here, which makes start usable again before the
        // listeners hear the result.
        this.setActive(false);
        for (ChannelListener listener: this.listeners) {
            listener.onDeviceReceived(result);
        }
    }

    public void addListener(ChannelListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onFrame(OpenMode mode, Object frame) {
        Logger.debug("MhpDateTimeController", "onNewFrame, nothing");
    }

    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener)) {
            Logger.info("MhpDateTimeController", "remove listener");
        } else
            Logger.info("MhpDateTimeController", "not remove listener");
    }

}
