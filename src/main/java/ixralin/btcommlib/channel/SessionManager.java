/*
 * Process-wide registry of XOpen sessions keyed by session id. createSession builds a session,
 * starts its expiry timer and stores it under its id. removeSession stops the timer and drops the
 * entry. When a timer fires, the expiry task calls onSessionTimeout, which reports
 * e_SessionExpired to the registered listener, so setListener has to be called before any session
 * can expire.
 */
package ixralin.btcommlib.channel;

import android.os.Message;

import java.util.EventListener;
import java.util.HashMap;

import ixralin.btcommlib.xml.OpenXmlElement;
import ixralin.btcommlib.log.Logger;

public class SessionManager implements EventListener {

	private SessionManager() {
		super();
	}

	private static volatile SessionManager instance = null;

	private HashMap<String, XOpenSession> sessions = new HashMap<String, XOpenSession>();
	private SessionListener listener = null;

	/**
	 * Double-checked locking: because the field is volatile, threads that skip the lock still see
	 * the fully built instance.
	 */
	public static SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * For an unknown id this returns null and stops no timer.
	 */
	public XOpenSession removeSession(String sId) {
		Logger.debug("BTXOpenSessionMng", "Remove session: " + sId);
		XOpenSession session = sessions.remove(sId);
		if (session != null) {
			session.stopTimer();
		}
		return session;
	}

	public XOpenSession createSession(String sId, long timeOut, OpenXmlElement msg) {

		XOpenSession session = new XOpenSession(sId, timeOut);
		session.setMessage(msg);
		session.startTimer();
		sessions.put(sId, session);
		Message msgRet = new Message();
		msgRet.what = 0;
		msgRet.obj = session;
		return session;
	}

	public void setListener(SessionListener listener) {
		this.listener = listener;
	}


	/**
	 * Builds a ChannelResult of type XOpen with e_SessionExpired for the given id and hands it to
	 * the listener.
	 */
	public void onSessionTimeout(String sessionId) {
		Logger.error("BTXOpenSessionMng", "Timeout for session with SID= " + sessionId);
		listener.onFailure(new ChannelResult(SessionType.XOpen, sessionId,
				ErrorCode.e_SessionExpired));
	}

}
