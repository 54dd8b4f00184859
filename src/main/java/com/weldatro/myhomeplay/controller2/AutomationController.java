/*
 * Controller for the Automation category. requestDimension turns a dimension code and optional
 * values into one of three requests: a status query, a dimension read or a dimension write.
 * sendCommand sends a command. Every request is addressed to the device address and passed to the
 * inherited onNotify.
 */
package com.weldatro.myhomeplay.controller2;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.open.message.RequestStatus;
import com.weldatro.myhomeplay.open.message.RequestWriteDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;

import java.util.List;

public class AutomationController extends SystemController {

    public AutomationController(ActivityHost activity) {
        super(activity);
        this.setProfile(DeviceCategory.Automation);
    }

    /**
     * noDimension asks for general status, and any other code with null or empty params becomes a
     * read. For example, RefreshTask's call with readPosition and null params takes the second
     * branch and becomes a dimension read.
     */
    @Override
    public void requestDimension(CommandCode d, List<String> params){
        if(d.equals(CommandCode.noDimension)){
            Logger.debug("MhpAutoController", "Request Status");
            RequestStatus status = new RequestStatus();
            status.setWho(DeviceCategory.Automation.toString());
            status.setWhere(getDeviceAddress());
            this.onNotify(status, false);
        }
        else if (!d.equals(CommandCode.noDimension) && (params==null || params.isEmpty()) ){
            Logger.debug("MhpAutoController", "Request Dimension");
            RequestDimension dimension = new RequestDimension();
            dimension.setWho(DeviceCategory.Automation.toString());
            dimension.setWhere(getDeviceAddress());
            dimension.setDimension(d.toString());
            this.onNotify(dimension, false);
        }else{
            Logger.debug("MhpAutoController", "Set Dimension");
            RequestWriteDimension req = new RequestWriteDimension();
            req.setWho(DeviceCategory.Automation.toString());
            req.setWhere(getDeviceAddress());
            req.setDimension(d.toString());
            // Non-empty params become the write's values in list order, and only the write passes
            // huntingResponse true to onNotify.
            req.setDimValues(params.toArray(new String[params.size()]));
            this.onNotify(req, true);
        }
    }

    @Override
    public void sendCommand(LightCommand code) {
        Request req = new Request();
        req.setWho(DeviceCategory.Automation.toString());
        req.setWhat(code.toString());
        req.setWhere(getDeviceAddress());
        this.onNotify(req, true);
        // Restarting the refresh timer after each command lets Outdoor mode poll the device for
        // its new state.
        this.startRefreshTimer();
    }
}
