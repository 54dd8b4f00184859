/*
 * One XOpen session, holding an id, a timeout value, the message it was opened with, and a Timer
 * that schedules a SessionExpiryTask. The no-argument constructor uses a random UUID as the id.
 * startTimer creates the Timer on first use and schedules expiry a fixed 60 seconds ahead.
 * stopTimer cancels both the task and the Timer.
 */
package ixralin.btcommlib.channel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import ixralin.btcommlib.xml.OpenXmlElement;
import ixralin.btcommlib.log.Logger;

public class XOpenSession {

	String sessionId = "";
	private long timeout = -1;
	private OpenXmlElement message = null;
	TimerTask timeoutTask = null;
	Timer timer = null;

	public XOpenSession() {
		UUID uuid = UUID.randomUUID();
		sessionId = uuid.toString();
		timeout = 0;
	}

	public XOpenSession(String sessionId, long timeOut) {
		super();
		this.sessionId = sessionId;
		this.timeout = timeOut;
	}

	public void startTimer(){
		if (timer == null) {
			timer = new Timer();
		}
		// Each call schedules a new expiry task on the same Timer.
		timeoutTask = new SessionExpiryTask(this);
		timer.schedule(timeoutTask, 60000L);
		Logger.debug("BTXOpenSession",
				"Set timer XOPEN session to 60 seconds");
	}
	public void setMessage(OpenXmlElement message) {
		this.message = message;
	}

	public void stopTimer(){
		if (timeoutTask != null) {
			Logger.debug("TIMER", "timer canceled");
			timeoutTask.cancel();
		}
		// Cancelling the Timer ends its background thread. Setting it to null lets a later
		// startTimer create a new one, because a cancelled Timer cannot schedule again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
