/*
 * Base for the app's links: an AsyncTask whose background work opens a library channel, and a
 * SessionListener for that channel. It holds the channel, three listener slots that subclasses
 * notify, a map of named listeners, and a shutdown flag that SocketLinkManager reads to decide
 * whether a link can be reused. shutdown closes the channel and cancels the task; the remaining
 * AsyncTask overrides only log.
 */
package com.weldatro.myhomeplay.connection;

import android.content.Context;
import android.os.AsyncTask;

import ixralin.btcommlib.channel.BaseChannel;
import ixralin.btcommlib.channel.SessionListener;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public abstract class SocketLink extends AsyncTask<Object, String, Void> implements
		SessionListener {

	protected BaseChannel channel = null;
	protected ChannelListener primaryListener = null;
	protected ChannelListener secondaryListener = null;
	protected ChannelListener tertiaryListener = null;
	/**
	 * Guarded by synchronizing on itself in removeListener, where entries are matched by identity.
	 */
	protected HashMap<String, ChannelListener> listeners = new HashMap<String, ChannelListener>();
	private boolean shutdownFlag = false;
	private boolean responseType = false;
	private Context context = null;

	/**
	 * cancel(true) also interrupts the background thread if it is still running. The flag is set
	 * only when both close and cancel complete; after an exception isShutdown stays false, so
	 * SocketLinkManager.getChannel keeps reusing the link.
	 */
	public void shutdown() {
		Logger.debug("MhpCommSocketLink", "shutdown");
		try {
			if (channel != null)
				channel.close();
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		shutdownFlag = true;
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	// Hook for subclasses; does nothing by default.
	protected void onStatusMessage(final String message) {
	}

	public boolean isShutdown() {

		Logger.debug("MhpCommSocketLink", "___isShutdown=" + shutdownFlag);

		return shutdownFlag;
	}

	public void setPrimaryListener(final ChannelListener listener) {
		primaryListener = listener;
	}

	public void setSecondaryListener(final ChannelListener listener) {
		secondaryListener = listener;
	}

	public void setTertiaryListener(final ChannelListener listener) {
		tertiaryListener = listener;
	}

	/**
	 * The base link accepts and discards every message; OpenSocketLink overrides this with its
	 * bounded queue.
	 */
	public boolean enqueue(final Object message) {
		return true;
	};

	public SessionType getState() {
		// SessionType.None until a subclass has opened a channel.
		return (channel == null) ? SessionType.None : channel.getType();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.verbose("MhpCommSocketLink", "onCancelled");
	}

	/**
	 * Clears the primary slot if it holds the listener passed (a panel paused after the next one
	 * registered must not drop it). It then removes at most one map entry holding that exact
	 * instance, and always returns true.
	 */
	public boolean removeListener(final ChannelListener listener) {
		if (primaryListener == listener)
			primaryListener = null;

		synchronized (listeners) {
			Iterator<Entry<String, ChannelListener>> iterator = listeners
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, ChannelListener> entry = iterator.next();
				if (entry.getValue() == listener) {
					// Removing through the map rather than the iterator works here only because
					// the loop breaks right after.
					listeners.remove(entry.getKey());
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Clears the slot whatever listener is passed, unlike removeListener, which clears the primary
	 * slot only on an identity match.
	 */
	public boolean removeSecondaryListener(final ChannelListener listener) {
		secondaryListener = null;

		return true;
	}

	/**
	 * Same unconditional clear for the tertiary slot.
	 */
	public boolean removeTertiaryListener(final ChannelListener listener) {
		tertiaryListener = null;

		return true;
	}

	@Override
	protected void onPostExecute(final Void result) {
		super.onPostExecute(result);
		Logger.verbose("MhpCommSocketLink", "onPostExecute");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.verbose("MhpCommSocketLink", "onPreExecute");
	}

	@Override
	protected void onProgressUpdate(final String... values) {
		super.onProgressUpdate(values);
		Logger.verbose("MhpCommSocketLink", "onPreExecute values");
	}

	@Override
	protected void onCancelled(final Void result) {
		super.onCancelled(result);
		Logger.verbose("MhpCommSocketLink", "onCancelled result");
	}

	/**
	 * Read by OpenSocketLink.connect when it starts the writer.
	 */
	public void setResponseType(final boolean response) {

		this.responseType = response;
	}

	public boolean getResponseType() {

		return this.responseType;
	}
	
	public Context getContext()
	{
		return this.context;
	}

}
