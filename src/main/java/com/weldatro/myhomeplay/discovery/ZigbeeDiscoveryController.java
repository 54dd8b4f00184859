/*
 * Drives Zigbee discovery for one plant on top of SystemController. start attaches this controller
 * as a secondary listener on the current channel, and stop detaches it. loadPlant hands the
 * plant's configuration files to XmlFilesManager, with this controller registered for its replies.
 * onFrame lets only OPEN-mode EventStatus frames through to SystemController, and device results
 * pass straight to it.
 */
package com.weldatro.myhomeplay.discovery;

import android.content.Context;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller2.SystemController;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

public class ZigbeeDiscoveryController extends SystemController
{

    private MhpPlant plant = null;

    public ZigbeeDiscoveryController(Context context, MhpPlant plant)
    {
        // The context must be a BaseActivity; any other Context throws ClassCastException here.
        super((BaseActivity) context);
        this.plant = plant;
    }

    /**
     * Does nothing when no channel listener is present, and stop has the same guard.
     */
    public void start()
    {
        if(getListener() != null)
            getListener().setSecondaryListener(this);
    }

    public void loadPlant(Context context)
    {
        XmlFilesManager xmlFilesManager = new XmlFilesManager(context);
        xmlFilesManager.addListener(this);
        // Collects the plant's config files keyed by the plant's id, zips them and sends them.
        // Replies come back through this controller as callback.
        xmlFilesManager.sendConfiguration(xmlFilesManager.zipConfigFiles(xmlFilesManager.collectConfigFiles(plant.get_idincrement())));
    }

    @Override
    public void onDeviceReceived(ChannelResult result)
    {
        super.onDeviceReceived(result);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {
        Logger.debug("MhpZigbeeDiscovery2Controller", "onNewFrame");
        if (mode.equals(OpenMode.Open))
        {
            // OPEN frames of any other type are dropped without a log line, unlike non-OPEN
            // frames.
            if (newFrame instanceof EventStatus)
            {
                Logger.debug("MhpZigbeeDiscovery2Controller", "new frame receive: " + ((EventStatus) newFrame).getPayload());
                super.onFrame(mode, newFrame);
            }
        }
        else
        {
            Logger.debug("MhpZigbeeDiscovery2Controller", "It is not for me");
        }
    }

    public void stop()
    {
        if(getListener() != null)
            getListener().removeSecondaryListener(this);
    }
}
