/*
 * Process-wide holder for one XOpen link, one OPEN link and a REST slot. getChannel reuses the
 * current link or shuts it down and starts a new one, according to the managing state and
 * location, and returns null when the location is not allowed. Links are torn down directly by
 * invalidateAll or on a new thread by the two async methods, which call the synchronized close
 * methods.
 */
package com.weldatro.myhomeplay.connection;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalParametersListener;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.utility.MhpUtilities;

public class SocketLinkManager implements PortalParametersListener {

	/**
	 * Built eagerly at class load, so the registration with PortalConnectionParameters happens
	 * once.
	 */
	private static final SocketLinkManager instance = new SocketLinkManager();

	private final String tag = "MhpSocketLinkmng";

	private XOpenSocketLink xopenLink = null;
	private SocketLink openLink = null;
	private SocketLink restLink = null;
	/**
	 * Last managing state an XOpen link was built for; a request with any other state, even
	 * Managing versus Managing_Unsafe, replaces the link.
	 */
	private ManagingState mode = ManagingState.None;
	/**
	 * Only the Operativing case reads or writes this.
	 */
	private Location location = Location.None;

	private SocketLinkManager() {
		PortalConnectionParameters.getInstance().addListener(this);
		initialize();
	}

	public static SocketLinkManager getInstance() {

		return instance;

	}

	private void initialize() {

		invalidateRest();
	}

	final synchronized void closeXopen() {

		if (xopenLink != null) {
			xopenLink.shutdown();
			xopenLink = null;
		}

	}

	final synchronized void closeOpen() {

		if (openLink != null) {
			openLink.shutdown();
			openLink = null;
		}

	}

	public synchronized SocketLink getChannel(final ManagingState mgState, final Location loc) {
		Logger.debug(tag, "getChannel");
		// The unsafe flag reaches the link as the sixth string parameter.
		boolean unsafe = (mgState == ManagingState.Managing_Unsafe || mgState == ManagingState.Managing_AP_Unsafe);
		String unsafeVal = (unsafe) ? "true" : "false";
		switch (mgState) {

		case Managing_AP_Unsafe:
		case Managing_AP:

			// AP states allow Indoor only and connect to the default gateway address on the stream
			// port, not to the configured gateway.
			if (loc != Location.Indoor)
				return null;

			if ((xopenLink == null) || (this.mode != mgState)
					|| xopenLink.isShutdown()) {
				if (xopenLink != null) {
					xopenLink.shutdown();
				}
				this.mode = mgState;
				xopenLink = new XOpenSocketLink();
				xopenLink.setContext(MhpApplication.getInstance());
				xopenLink.execute(new String[] { MhpUtilities.defaultGatewayAddress,
						MhpUtilities.defaultStreamPort,
						MhpApplication.getInstance().getPassword(), "true", "false", unsafeVal });
			}
			return xopenLink;

		case Managing_Unsafe:
		case Managing:

			// Managing states allow Indoor or None: getChannel(Managing, Outdoor) returns null,
			// while getChannel(Managing, None) yields a link to the configured gateway on the
			// handshake port.
			if ((loc != Location.Indoor) && (loc != Location.None))
				return null;

			if ((xopenLink == null) || (this.mode != mgState)
					|| xopenLink.isShutdown()) {
				if (xopenLink != null) {
					xopenLink.shutdown();
				}
				this.mode = mgState;
				Logger.debug(tag, "current pwd: ****");
				xopenLink = new XOpenSocketLink();
				xopenLink.setContext(MhpApplication.getInstance());
				xopenLink.execute(new String[] { MhpApplication.getInstance().getGatewayAddress(),
						MhpUtilities.defaultHandshakePort, 
						MhpApplication.getInstance().getPassword(), "true", "false", unsafeVal });
			}
			return xopenLink;

		case Operativing:
			if (loc == Location.Indoor) {
				if ((openLink == null) || (this.location != loc)
						|| openLink.isShutdown()) {
					// A link already shut down is not shut down again; the OPEN link gets no
					// context set.
					if ((openLink != null) && !openLink.isShutdown()) {
						openLink.shutdown();
					}
					this.location = loc;
					openLink = new OpenSocketLink();
					Logger.debug(tag, "current pwd: ****");
					openLink.execute(new String[] { MhpApplication.getInstance().getGatewayAddress(),
							MhpUtilities.defaultOpenPort,
							MhpApplication.getInstance().getPassword() });
				}
				return openLink;
			}

		// Operativing away from Indoor falls through to here and returns null, as does any state
		// not listed.
		default:
			break;
		}
		return null;
	}

	@Override
	public void onParametersChanged(final PortalConnectionParameters params) {
		// Compared by identity, so only the singleton's changes reset the REST slot.
		if (params == PortalConnectionParameters.getInstance()) {

			initialize();
		}
	}

	public void invalidateRest() {
		if (restLink != null) {
			Logger.debug(tag, "invalidateRest");
			restLink.shutdown();
			restLink = null;
		}
	}

	public void invalidateXopenAsync() {
		new Thread(new XopenInvalidateTask(this)).start();
	}

	public void invalidateAllAsync() {
		Logger.debug(tag, "invalidate");
		new Thread(new InvalidateAllTask(this)).start();
	}

	/**
	 * Exceptions are only logged. If closeOpen throws, closeXopen is skipped. The OPEN link goes
	 * first: closing the XOpen link from its own reader thread interrupts that thread.
	 */
	public void invalidateAll() {
		Logger.debug(tag, "invalidate");
		try {
			closeOpen();
			closeXopen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
