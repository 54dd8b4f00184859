/*
 * Watches the operating channel for bind confirmations from one product and passes them to
 * registered ChannelListener objects. The product address comes from the Bundle given to the
 * constructor, under the key current_product. onFrame accepts only OPEN-mode EventStatus frames
 * whose who is CenPlus, whose what is OpenBind and whose where starts with that address minus its
 * last four characters. Matching frames are forwarded unchanged, and device results are only
 * logged as errors.
 */
package com.weldatro.myhomeplay.controller.bind;

import android.os.Bundle;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class BindFrameController extends BaseController
{
    private static final String TAG = BindFrameController.class.getSimpleName();

    protected ArrayList<ChannelListener> listeners = new ArrayList<>();
    /**
     * Must be non-null, because onFrame reads the product address from it on every OPEN
     * EventStatus frame.
     */
    protected Bundle bundle = null;


    public BindFrameController(Bundle addressBundle)
    {
        Location location = MhpApplication.getInstance().getLocation();
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, location));
        addListener();
        bundle = addressBundle;
    }




    /**
     * Error results are not passed on to listeners; they only reach the log.
     */
    @Override
    public void onDeviceReceived(ChannelResult channelResult)
    {
        Logger.error(TAG, "Error Frame found: " + channelResult.toString());
    }

    public void addListener(ChannelListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {
        Logger.debug(TAG, "Frame received");
        if (mode.equals(OpenMode.Open))
        {
            if (newFrame instanceof EventStatus) {
                EventStatus frame = (EventStatus) newFrame;
                Logger.debug(TAG, "Frame received: " + frame.payload);

                // A missing key yields the empty default; an empty prefix makes startsWith true,
                // so every CenPlus OpenBind frame then matches.
                String where= bundle.getString("current_product", "");

                // The last four characters of the product address are not compared
                if(!where.isEmpty()) {
                    where = where.substring(0, where.length()-4);
                }

                Logger.debug(TAG, "Where to be compared **** " + where + " ****");

                // Example: a stored address of 12345678 becomes the prefix 1234, so a frame whose
                // where is 1234ABCD passes. A non-empty address shorter than four characters makes
                // substring throw StringIndexOutOfBoundsException before this check is reached.
                if(frame.getWho().equals(DeviceCategory.CenPlus.toString()) && frame.getWhat().equals(LightCommand.OpenBind.toString()) && frame.getWhere().startsWith(where)){
                    for (ChannelListener listener : listeners) {
                        listener.onFrame(mode, newFrame);
                    }
                }
            }

        }
        else
        {
            Logger.debug(TAG, "It is not an OPEN msg...");
        }
    }

    public void removeListener(ChannelListener listener)
    {
        if (listeners.remove(listener))
            Logger.info(TAG, "remove listener");
        else
            Logger.info(TAG, "not remove listener");
    }
}
