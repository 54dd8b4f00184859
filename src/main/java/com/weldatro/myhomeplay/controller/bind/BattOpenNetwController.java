/*
 * Relays network-open and join events from the operating channel to registered NetwFrameListener
 * objects. The constructor binds to the channel that SocketLinkManager returns for the current
 * location in ManagingState.Operativing. onFrame then filters incoming frames: only OPEN-mode
 * EventStatus frames whose what matches NetwOpen or Join are forwarded, each tagged with its where
 * and a FrameType. Callers register with addListener and detach with removeListener, and device
 * results are ignored.
 */
package com.weldatro.myhomeplay.controller.bind;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class BattOpenNetwController extends BaseController
{


    /**
     * Registered receivers, kept free of duplicates by the equals-based check in addListener; each
     * gets every forwarded frame, in registration order.
     */
    protected ArrayList<NetwFrameListener> listeners = new ArrayList<>();

    public BattOpenNetwController()
    {
        Location location = MhpApplication.getInstance().getLocation();
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, location));
        addListener();
    }



    /**
     * Device results mean nothing to this controller, so they are dropped without a log line.
     */
    @Override
    public void onDeviceReceived(ChannelResult channelResult)
    {

    }

    public void addListener(NetwFrameListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {

        Logger.debug("MhpBattOpenNetwController", "Frame receive");
        if (mode.equals(OpenMode.Open))
        {
            if(newFrame instanceof EventStatus) {
                EventStatus eventStatus = (EventStatus) newFrame;
                Logger.debug("MhpBattOpenNetwController", "Frame receive" + eventStatus.payload);

                // A what of NetwOpen maps to openNetwFrame and Join maps to joinFrame; any other
                // command, or a frame that is not an EventStatus, reaches no listener.
                if (eventStatus.getWhat().equals(LightCommand.NetwOpen.toString())) {

                    for (NetwFrameListener listener : listeners) {
                        listener.onNetwFrame(eventStatus.getWhere(), FrameType.openNetwFrame);
                    }

                } else if (eventStatus.getWhat().equals(LightCommand.Join.toString())) {

                    for (NetwFrameListener listener : listeners) {
                        listener.onNetwFrame(eventStatus.getWhere(), FrameType.joinFrame);
                    }
                }
            }

        }
        else
        {
            Logger.debug("MhpBattOpenNetwController", "It is not for me");
        }
    }

    public void removeListener(NetwFrameListener listener)
    {
        // remove returns false when the listener was never added, and that only changes the log
        // message.
        if (listeners.remove(listener))
            Logger.info("MhpBattOpenNetwController", "remove listener");
        else
            Logger.info("MhpBattOpenNetwController", "not remove listener");
    }
}
