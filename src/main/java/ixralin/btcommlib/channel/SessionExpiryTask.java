/*
 * Timer job that runs when an XOpen session expires. It first reports the timeout through the
 * SessionManager singleton, then removes the session there, which also stops the session's timer.
 */
package ixralin.btcommlib.channel;

import java.util.TimerTask;

import ixralin.btcommlib.log.Logger;

class SessionExpiryTask extends TimerTask {
	final XOpenSession session;

	SessionExpiryTask(XOpenSession session) {
		super();
		this.session = session;
	}

    @Override
	public void run() {
		SessionManager.getInstance().onSessionTimeout(session.sessionId);
        Logger.debug("BTXOpenSession",
				"Timer of session " + session.sessionId + " is expired");
		SessionManager.getInstance().removeSession(session.sessionId);
	}
}
