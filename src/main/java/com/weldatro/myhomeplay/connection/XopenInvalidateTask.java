/*
 * Closes only the manager's XOpen link on the running thread; closeXopen takes the manager's lock,
 * so it waits for any getChannel in progress.
 */
package com.weldatro.myhomeplay.connection;

import ixralin.btcommlib.log.Logger;

class XopenInvalidateTask implements Runnable {
	final SocketLinkManager manager;

	XopenInvalidateTask(final SocketLinkManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			Logger.info("MhpSocketLinkmng",
					"invalidate XOPEN Channel.");
			manager.closeXopen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
