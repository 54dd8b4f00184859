/*
 * Controller for the Termo category that only reads. It sends a status query or a dimension read
 * for the device address through the inherited onNotify.
 */
package com.weldatro.myhomeplay.controller2;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.open.message.RequestStatus;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;

import java.util.List;

/**
 * sendCommand is not overridden, so the base version, whose body is empty, applies.
 */
public class TermoController extends SystemController {

    public TermoController(ActivityHost activity) {
        super(activity);
        // With noDimension a status query is sent. RefreshTask polls with termoLevel and null
        // params, which takes the dimension-read branch.
        this.setProfile(DeviceCategory.Termo);
    }
    @Override
    public void requestDimension(CommandCode d, List<String> params){
        if(d.equals(CommandCode.noDimension)) {
            Logger.debug("MhpTermoController", "Request Status");
            RequestStatus status = new RequestStatus();
            status.setWho(DeviceCategory.Termo.toString());
            status.setWhere(getDeviceAddress());
            this.onNotify(status, false);
        }
        else if (!d.equals(CommandCode.noDimension) && (params==null || params.isEmpty())){
            Logger.debug("MhpTermoController", "Request Dimension");
            RequestDimension dimension = new RequestDimension();
            dimension.setWho(DeviceCategory.Termo.toString());
            dimension.setWhere(getDeviceAddress());
            dimension.setDimension(d.toString());
            this.onNotify(dimension, false);
        }
        else
            Logger.debug("MhpTermoController", "Set Dimension");
    }
}
