/*
 * Periodic poll run by SystemController's Timer in Outdoor mode. Each tick issues one status or
 * dimension read and uses the controller's enabled flag to stop when a reply is late.
 */
package com.weldatro.myhomeplay.controller2;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final SystemController controller;

    RefreshTask(SystemController c) {
        super();
        controller = c;
    }

    @Override
    public void run() {
        // A flag that is still false means the previous poll got no reply within one period, so
        // polling stops and the flag is reset for the next startRefreshTimer.
        if(!controller.isEnabled()){
            controller.stopRefreshTimer();
            controller.setEnabled(true);
            return;
        }
        if ( controller.mode.equals(Location.Outdoor) && controller.getProfile() != DeviceCategory.Scenario ) {
            Logger.info("MhpSystemController", "Task is running");
            Logger.debug("MhpSystemController", "Request Status");
            // Automation polls readPosition and Termo polls termoLevel, both with null params, and
            // their controllers turn these into dimension reads. Light requests plain status.
            if(controller.getProfile() == DeviceCategory.Automation)
                controller.requestDimension(CommandCode.readPosition, null);
            else if(controller.getProfile() == DeviceCategory.Termo)
                controller.requestDimension(CommandCode.termoLevel, null);
            else
                controller.requestDimension(CommandCode.noDimension, null);
            controller.setEnabled(false);
        }
    }


}
