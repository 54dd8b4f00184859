/*
 * Relays every frame and error from its link to each registered listener in the order they were
 * added, with no filtering by mode, frame type or state.
 */
package com.weldatro.myhomeplay.controller.listener;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

/**
 * Controller that keeps a list of channel listeners: it takes the operating link, forwards
 * incoming frames and errors to them, and it starts inactive.
 */
public class ListenerController extends BaseController {
    private static final String TAG = ListenerController.class.getSimpleName();
    /**
     * Iterated directly in the callbacks, so a listener must not add or remove listeners inside
     * onFrame or onDeviceReceived; doing so makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    protected ArrayList<ChannelListener> listeners = new ArrayList<>();

    /**
     * The link is taken once, for the location current at construction; a later location change
     * does not rebind this controller.
     */
    public ListenerController() {
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
        setActive(false);
    }

    @Override
    public void onDeviceReceived(ChannelResult error) {
        Logger.debug(TAG, "onError: " + error.toString());
        for (ChannelListener listener : this.listeners) {
            listener.onDeviceReceived(error);
        }
    }

    public void addListener(ChannelListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onFrame(OpenMode mode, Object frame) {
        Logger.debug(TAG, "onNewFrame");
        for (ChannelListener listener : this.listeners) {
            listener.onFrame(mode, frame);
        }
    }

    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener)) {
            Logger.info(TAG, "remove listener");
        } else {
            Logger.info(TAG, "not remove listener");
        }
    }
}
