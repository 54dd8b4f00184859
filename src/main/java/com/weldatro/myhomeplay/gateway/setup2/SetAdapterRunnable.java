/*
 * Attaches the adapter that the users callback stored on the fragment to the fragment's list; it
 * is run on the UI thread.
 */
package com.weldatro.myhomeplay.gateway.setup2;

class SetAdapterRunnable implements Runnable {
	final InstallationUsersCallback callback;

	SetAdapterRunnable(InstallationUsersCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.fragment.usersList
				.setAdapter(this.callback.fragment.usersAdapter);		
	}

}
