/*
 * Runs once per timer period on the association timer thread and drives the association. It
 * reports e_NotFound to the controller's listeners once elapsedMs passes TIMEOUT_MS. Otherwise it
 * waits until MhpApplication knows both the gateway address and name. Then it stops the timer,
 * makes a new guid, builds the frame, takes a link and enqueues the frame, creating a session on
 * success. When there is no link or no frame, or the enqueue fails, listeners get
 * e_ConnNotAvailable instead.
 */
package com.weldatro.myhomeplay.datetime;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionManager;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.OpenXmlElement;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLink;
import com.weldatro.myhomeplay.connection.SocketLinkManager;

import java.util.TimerTask;
import java.util.UUID;

class AssociationTask extends TimerTask {

	final AssociationController controller;

	AssociationTask(AssociationController controller){
		this.controller= controller;
	}

	@Override
	public void run() {
		Logger.info("MhpAssociationController", "Task is running");

		// On timeout, state and active are left as they are, and each listener gets a result with
		// SessionType.None.
		if ( controller.elapsedMs > AssociationController.TIMEOUT_MS) {

			controller.stopRetryTimer();
			for (ChannelListener l : controller.listeners)
				l.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_NotFound));
		} else {

			// keep waiting until both gateway values are known
			if (MhpApplication.getInstance().getGatewayAddress().equals("") ||
					MhpApplication.getInstance().getGatewayName().equals("")) {

			} else {
				//stop this timer, which is useless now
				controller.stopRetryTimer();
				// State and guid are set before the frame is built, because createAssociationFrame
				// reads the guid field for the header.
				controller.state = AssociationState.waitForAssociation;
				controller.guid = UUID.randomUUID().toString();
				OpenXmlElement xml = controller.createAssociationFrame(controller.guid);

				// Unsafe controllers ask for Managing_Unsafe and safe ones for Managing, at the
				// location the application currently reports.
				ManagingState managing = (!controller.safe ? ManagingState.Managing_Unsafe : ManagingState.Managing);
				controller.setListener(SocketLinkManager.getInstance().getChannel(managing, MhpApplication.getInstance().getLocation()));
				SocketLink l =controller. getListener();
				// xml is null when the controller has no gateway, so the frame is sent only when
				// both a link and a gateway exist.
				if (l != null && xml != null) {
					l.setPrimaryListener(controller);
					l.setContext(controller.context);

					// Active is set before the enqueue, so a connect call during the send does not
					// start another timer.
					controller.setActive(true);
					if (controller.getListener().enqueue(xml)){
						SessionManager.getInstance().createSession(controller.guid, 0L, xml);
					}
					else
						for (ChannelListener tmp : controller.listeners)
							tmp.onDeviceReceived(new ChannelResult(controller.getListener().getState(), ErrorCode.e_ConnNotAvailable));
				} else {
					// Without a link there is no state to report, so the result carries null.
					for (ChannelListener tmp : controller.listeners){
						if (controller.getListener() != null)
							tmp.onDeviceReceived(new ChannelResult(controller.getListener().getState(), ErrorCode.e_ConnNotAvailable));
						else
							tmp.onDeviceReceived(new ChannelResult(null, ErrorCode.e_ConnNotAvailable));
					}
				}

			}

			// Runs on every non-timeout pass, including the pass that sent the frame after
			// stopRetryTimer had reset the count.
			controller.elapsedMs += 1000;

		}
	}
}
