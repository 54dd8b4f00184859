/*
 * Closes the manager's XOpen link and then its OPEN link on the running thread; an exception is
 * only printed and skips the remaining close.
 */
package com.weldatro.myhomeplay.connection;

class InvalidateAllTask implements Runnable {
	final SocketLinkManager manager;

	InvalidateAllTask(final SocketLinkManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			manager.closeXopen();
			manager.closeOpen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
