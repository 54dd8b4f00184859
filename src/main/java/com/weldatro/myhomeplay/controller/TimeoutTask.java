/*
 * Timer task for a BaseController timeout, running on the Timer thread. It marks the controller
 * inactive, which also stops its timer, then reports a connection-not-available result through
 * onDeviceReceived.
 */
package com.weldatro.myhomeplay.controller;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import java.util.TimerTask;

class TimeoutTask extends TimerTask{
    final BaseController controller;

    TimeoutTask(BaseController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.info("MhpBaseController", "Task is running");
        controller.setActive(false);
        controller.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_ConnNotAvailable));
    }
}
