/*
 * Asks the plant to open its network and relays the device result that follows to registered
 * ChannelListener objects. initChannel takes the operating channel for the current location and
 * makes this controller its primary listener. openNetwork repeats that when the channel is missing
 * or shut down, enters waitForOpenNewt, then sends a Request with who Management, what NetwOpen
 * and an empty where. onDeviceReceived forwards a result only while that state holds and then
 * returns to init; frames are only logged.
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

public class OpenNetwController extends BaseController
{
    private OpenNetwState state = OpenNetwState.init;
    protected ArrayList<ChannelListener> listeners = new ArrayList<>();

    public OpenNetwController()
    {
        initChannel();
    }

    /**
     * Runs from the constructor and again from openNetwork; when no channel is returned, no
     * primary listener is set and the next openNetwork tries again.
     */
    private void initChannel()
    {
        Logger.debug("MhpOpenNetwController", "Init Channel");
        Location location = MhpApplication.getInstance().getLocation();
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, location));
        if (getListener() != null)
        {
            getListener().setPrimaryListener(this);
        }
    }

    public void openNetwork()
    {
        // A controller kept across a channel shutdown asks SocketLinkManager for the channel again
        // here before sending the request.
        if (getListener() == null || getListener().isShutdown())
        {
            Logger.debug("MhpOpenNetwController", "Re-Create Channel");
            initChannel();
        }
        Request request = new Request();
        request.setWho(DeviceCategory.Management.toString());
        request.setWhat(LightCommand.NetwOpen.toString());
        request.setWhere("");
        // Set before notifyListener, so a result delivered during the send is taken.
        state = OpenNetwState.waitForOpenNewt;
        notifyListener(request);
    }

    @Override
    public void onDeviceReceived(ChannelResult channelResult)
    {
        Logger.debug("MhpOpenNetwController", "Error");
        if (state.equals(OpenNetwState.waitForOpenNewt))
        {
            // With no registered listeners the loop body never runs, so the state stays at
            // waitForOpenNewt and the next result is still forwarded.
            for (ChannelListener listener : listeners)
            {
                listener.onDeviceReceived(channelResult);
                state = OpenNetwState.init;
            }
        }
        else
        {
            Logger.debug("MhpOpenNetwController", "Error: " + channelResult.toString());
            Logger.debug("MhpOpenNetwController", "Nothing to do");
        }
    }

    /**
     * Logs every call, including a duplicate that the contains check then rejects.
     */
    public void addListener(ChannelListener listener)
    {
        Logger.info("MhpOpenNetwController", "add listener");
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {

        Logger.debug("MhpOpenNetwController", "Receive Frame");
        if (!mode.equals(OpenMode.Open))
        {
            Logger.debug("MhpOpenNetwController", "It is not for me");
        }
    }

    public void removeListener(ChannelListener listener)
    {
        if (listeners.remove(listener))
            Logger.info("MhpOpenNetwController", "remove listener");
        else
            Logger.info("MhpOpenNetwController", "not remove listener");
    }
}
