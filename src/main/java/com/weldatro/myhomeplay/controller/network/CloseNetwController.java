/*
 * Asks the plant to close its network and relays the device result that follows to registered
 * ChannelListener objects. closeNetwork builds a Request with who Management, what NetwClose and
 * an empty where, enters waitForOpenNewt and sends it through notifyListener. onDeviceReceived
 * forwards a result only while that state holds and then returns to init; otherwise the result is
 * just logged. Frames get no handling beyond a log line.
 */
package com.weldatro.myhomeplay.controller.network;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class CloseNetwController extends BaseController
{

    /**
     * Reuses the waitForOpenNewt value of CloseNetwState for the close request; ended and error
     * are not set anywhere in this class.
     */
    private CloseNetwState state = CloseNetwState.init;
    /**
     * A copy-on-write list lets a listener add or remove listeners inside its callback without a
     * ConcurrentModificationException, since each loop walks a snapshot.
     */
    protected java.util.List<ChannelListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public CloseNetwController()
    {
        Location location = MhpApplication.getInstance().getLocation();
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, location));
        addListener();
    }

    public void closeNetwork()
    {
        Request request = new Request();
        request.setWho(DeviceCategory.Management.toString());
        request.setWhat(LightCommand.NetwClose.toString());
        request.setWhere("");
        // Set before the request goes out, so a result delivered during notifyListener is taken.
        state = CloseNetwState.waitForOpenNewt;
        notifyListener(request);
    }

    @Override
    public void onDeviceReceived(ChannelResult channelResult)
    {
        Logger.debug("MhpCloseNetwController", "Error");
        if (state.equals(CloseNetwState.waitForOpenNewt))
        {
            // Every registered listener gets the same result; the reset sits inside the loop, so
            // with none registered the controller keeps waiting and takes the next result.
            for (ChannelListener listener : listeners)
            {
                listener.onDeviceReceived(channelResult);
                state = CloseNetwState.init;
            }
        }
        else
        {
            Logger.debug("MhpCloseNetwController", "Error: " + channelResult.toString());

            Logger.debug("MhpCloseNetwController", "Nothing to do");
        }
    }

    /**
     * contains uses equals, so a listener already present is not added a second time.
     */
    public void addListener(ChannelListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {
        Logger.debug("MhpCloseNetwController", "Receive Frame");
        if (!mode.equals(OpenMode.Open)) {
            Logger.debug("MhpCloseNetwController", "It is not for me");
        }
    }

    public void removeListener(ChannelListener listener)
    {
        if (listeners.remove(listener))
            Logger.info("MhpCloseNetwController", "remove listener");
        else
            Logger.info("MhpCloseNetwController", "not remove listener");
    }
}
