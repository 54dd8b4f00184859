/*
 * Sends firmware download or upgrade start commands over the operating link, but only when the app
 * location is Indoor. Each start call binds the link for the current location and registers the
 * controller as its primary listener. It then marks the controller active and waitForACK, and
 * hands the Upgrade request to notifyListener. While in waitForACK, an error from the link
 * deactivates the controller and is relayed to every registered ChannelListener. Frames are only
 * logged and change no state.
 */
package com.weldatro.myhomeplay.controller.firmware;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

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

public class FwActionsController extends BaseController {
    protected ArrayList<ChannelListener> listeners = new ArrayList<>();
    /**
     * Starts as ended, so errors that arrive before any start call are logged and not relayed.
     */
    private FwActionState state = FwActionState.ended;

    /**
     * Nothing in this class leaves waitForACK, so after the first start call every later error is
     * relayed as well.
     */
    @Override
    public void onDeviceReceived(ChannelResult error) {
        Logger.error("MhpFWActionsController", "Discovery Error: " + error.getChannel().toString());
        switch (this.state) {
            case waitForACK:
                setActive(false);
                for (ChannelListener l : this.listeners) {
                    l.onDeviceReceived(error);
                }
                return;
            default:
                return;
        }
    }

    public void addListener(ChannelListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onFrame(OpenMode mode, Object frame) {
        Logger.debug("MhpFWActionsController", "Nothing to do");
    }

    /**
     * Returns false and sends nothing unless the location is Indoor. Otherwise it returns true
     * once the request is handed on, whatever happens to it afterwards.
     */
    public boolean startDownload() {
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            Request request = new Request();
            setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
            getListener().setPrimaryListener(this);
            request.setWho(DeviceCategory.Upgrade.toString());
            request.setWhat(LightCommand.FWStartDownload.toString());
            request.setWhere("");
            // Active and waitForACK are set before notifyListener, so an error raised while
            // sending is already relayed to listeners.
            setActive(true);
            this.state = FwActionState.waitForACK;
            notifyListener(request);
            return true;
        }
        Logger.error("MhpFWActionsController", "You can not perform a FW update actions in outdoor mode");
        return false;
    }

    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener)) {
            Logger.info("MhpFWActionsController", "remove listener");
        } else {
            Logger.info("MhpFWActionsController", "not remove listener");
        }
    }

    /**
     * Same steps as startDownload; only the command differs (FWStartUpgrade).
     */
    public boolean startUpgrade() {
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            Request request = new Request();
            setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
            getListener().setPrimaryListener(this);
            request.setWho(DeviceCategory.Upgrade.toString());
            request.setWhat(LightCommand.FWStartUpgrade.toString());
            request.setWhere("");
            setActive(true);
            this.state = FwActionState.waitForACK;
            notifyListener(request);
            return true;
        }
        Logger.error("MhpFWActionsController", "You can not perform a FW update actions in outdoor mode");
        return false;
    }
}
