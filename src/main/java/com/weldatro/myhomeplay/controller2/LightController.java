/*
 * Controller for the Light category. It builds status requests, dimension reads and commands for
 * the device address and hands them to the inherited onNotify.
 */
package com.weldatro.myhomeplay.controller2;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.open.message.RequestStatus;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;

import java.util.List;

public class LightController extends SystemController {
    public LightController(ActivityHost activity) {
        super(activity);
        this.setProfile(DeviceCategory.Light);
    }
    @Override
    public void requestDimension(CommandCode dim, List<String> params){
        // noDimension asks for general status, which is the path RefreshTask takes for lights. Any
        // other code with null or empty params becomes a dimension read.
        if(dim.equals(CommandCode.noDimension)) {
            Logger.debug("MhpLightController", "Request Status");
            RequestStatus status = new RequestStatus();
            status.setWho(DeviceCategory.Light.toString());
            status.setWhere(getDeviceAddress());
            this.onNotify(status, false);
        }
        else if (!dim.equals(CommandCode.noDimension) && (params==null || params.isEmpty()) ){
			Logger.debug("MhpLightController", "Request Dimension");
			RequestDimension dimension = new RequestDimension();
			dimension.setWho(DeviceCategory.Light.toString());
			dimension.setWhere(getDeviceAddress());
			dimension.setDimension(dim.toString());
			// Unlike the Automation and Termo controllers, a read here passes huntingResponse
			// true.
			this.onNotify(dimension, true);
        }
        else
            Logger.debug("MhpLightController", "Set Dimension");
    }

    @Override
    public void sendCommand(LightCommand code) {
        Request req = new Request();
        req.setWho(DeviceCategory.Light.toString());
        req.setWhat(code.toString());
        req.setWhere(getDeviceAddress());
        // The command code travels in the what field. The refresh timer is then restarted so that
        // Outdoor mode polls the light's new status.
        this.onNotify(req, true);
        this.startRefreshTimer();
    }
}
