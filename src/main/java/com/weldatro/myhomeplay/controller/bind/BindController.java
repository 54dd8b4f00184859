/*
 * Sends a bind command for one device and passes the device result that follows to registered
 * ChannelListener objects. bind builds a Request with who CenPlus, what Bind and where set to the
 * device address, moves the state to waitBindResult and sends it through notifyListener.
 * onDeviceReceived forwards a result only while in that state and then returns to init. A result
 * that arrives when no bind is pending is just logged, and frames get no handling beyond a log
 * line.
 */
package com.weldatro.myhomeplay.controller.bind;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class BindController extends BaseController
{

    /**
     * Target of bind, stored after the channel is joined; bind reads its address, so a null device
     * makes bind throw NullPointerException.
     */
    private MhpDevice device = null;

    public BindController(MhpDevice device)
    {
        Location location = MhpApplication.getInstance().getLocation();
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, location));
        addListener();
        this.device = device;
    }

    public void bind()
    {
        Request request = new Request();
        request.setWho(DeviceCategory.CenPlus.toString());
        request.setWhat(LightCommand.Bind.toString());
        request.setWhere(device.get_deviceAddr());
        // Set before the request goes out, so a result delivered during notifyListener is taken.
        state = BindState.waitBindResult;
        notifyListener(request);
    }

    /**
     * Only init and waitBindResult are used here: bind sets the second and onDeviceReceived resets
     * it.
     */
    private BindState state = BindState.init;
    protected ArrayList<ChannelListener> listeners = new ArrayList<>();

    @Override
    public void onDeviceReceived(ChannelResult channelResult)
    {
        Logger.debug("MhpBattBindController", "Error");
        if (state.equals(BindState.waitBindResult))
        {
            // The state is reset inside the loop, so with no listeners registered it stays at
            // waitBindResult and the next result is still taken.
            for (ChannelListener listener : listeners)
            {
                listener.onDeviceReceived(channelResult);
                state = BindState.init;
            }
        }
        else
        {
            Logger.debug("MhpBattBindController", "Error: " + channelResult.toString());

            Logger.debug("MhpBattBindController", "Nothing to do");
        }
    }

    /**
     * Duplicates are rejected by equals, so adding the same listener twice still gives a single
     * callback.
     */
    public void addListener(ChannelListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {
        Logger.debug("MhpBattBindController", "Receive Frame");
        if (!mode.equals(OpenMode.Open))
        {
            Logger.debug("MhpBattBindController", "It is not for me");
        }
    }

    public void removeListener(ChannelListener listener)
    {
        if (listeners.remove(listener))
            Logger.info("MhpBattBindController", "remove listener");
        else
            Logger.info("MhpBattBindController", "not remove listener");
    }

}
