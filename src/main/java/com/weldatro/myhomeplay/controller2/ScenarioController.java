/*
 * Controller for the Scenario category. Its only outgoing request names the scenario by placing
 * the device address in the what field, with an empty where.
 */
package com.weldatro.myhomeplay.controller2;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;

import java.util.List;

public class ScenarioController extends SystemController {
    public ScenarioController(ActivityHost activity) {
        super(activity);
        this.setProfile(DeviceCategory.Scenario);
    }

    @Override
	public void requestDimension(CommandCode dim, List<String> params){
		Logger.debug("MhpSmartActionController", "Set No Dimension");
	}

	@Override
	public void sendCommand(LightCommand code) {
		Request request = new Request();
		request.setWho(DeviceCategory.Scenario.toString());
		request.setWhat(getDeviceAddress());
		request.setWhere("");

	    // No refresh timer is started here, and RefreshTask skips Scenario profiles anyway.
	    this.onNotify(request, false);
	}
}
