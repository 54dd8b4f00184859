package com.weldatro.myhomeplay.controller.listener;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

/**
 * Controller that only keeps a list of channel listeners: incoming frames and errors are logged
 * and dropped, and it starts inactive.
 */
public class ListenerController extends BaseController {
    private static final String TAG = ListenerController.class.getSimpleName();
    protected ArrayList<ChannelListener> listeners = new ArrayList<>();

    public ListenerController() {
        setActive(false);
    }

    @Override
    public void onDeviceReceived(ChannelResult error) {
        Logger.debug(TAG, "onError: do nothing...");
    }

    /**
     * Adding the same listener twice has no effect, so each one is held once.
     */
    public void addListener(ChannelListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onFrame(OpenMode mode, Object frame) {
        Logger.debug(TAG, "onNewFrame: do nothing...");
    }

    /**
     * Removing an absent listener is not an error; it only logs.
     */
    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener)) {
            Logger.info(TAG, "remove listener");
        } else {
            Logger.info(TAG, "not remove listener");
        }
    }
}
