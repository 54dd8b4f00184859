/*
 * Opens an XOpen channel in the background and feeds it outgoing frames through a bounded queue.
 * doInBackground passes its parameters to connect, which builds channel parameters and adds a CA
 * chain from raw resources when a context exists. connect then requests the channel; on success it
 * registers this link as listener and starts an XOpenWriterThread that drains the queue. The queue
 * is static, so every instance and every writer share it. Received events and errors are forwarded
 * to primaryListener, and shutdown stops the writer before the base shutdown runs.
 */
package com.weldatro.myhomeplay.connection;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.StreamUtils;
import ixralin.btcommlib.channel.ChannelFactory;
import ixralin.btcommlib.channel.ChannelParams;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class XOpenSocketLink extends SocketLink
{
	/**
	 * With a capacity of 10, put in enqueue blocks the caller while ten frames are waiting, until
	 * the writer takes one.
	 */
	static BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(10);
	private XOpenWriterThread writer = null;
	
	@Override
	public void shutdown()
	{
		Logger.info("XOpenSocketLink", "Xopen channel shutdown");
		if(writer != null)
			writer.setRunning(false);
		// The empty string wakes a writer blocked in take() so it can see running is false;
		// the writer never sends it. A full queue already wakes it.
		queue.offer("");
		super.shutdown();
		
	}
	
	@Override
	protected void onProgressUpdate(String... values)
	{
		super.onProgressUpdate(values);
		
		this.onStatusMessage(values[0]);
	}

	@Override	
	public boolean enqueue(Object obj)
	{
		// A null obj is skipped yet still reported as true; false is returned only when the caller
		// is interrupted while waiting for space.
		if (obj != null)
		{
			try
			{
				queue.put(obj);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}	
	
	protected Void connect(String... credentials)
	{
		Logger.debug("XOpenSocketLink", "doInBackground");	
		
		if(credentials.length < 3)
		{
			Logger.error("XOpenSocketLink", "Channel needs three parameters to be initialized"); 
		}
		else
		{
			ChannelParams channelParams = new ChannelParams();
			
			// Indexes 0 to 5 are read in this order: IP, port, password, SSL flag, SSL production
			// flag and self-signed certificate acceptance, all as strings.
			channelParams.putString("IP", credentials[0]);
			channelParams.putString("PORT", credentials[1]);
			channelParams.putString("PASSWD",credentials[2]);
			channelParams.putString("IS_SSL", credentials[3]);
			channelParams.putString("IS_SSL_PROD", credentials[4]);
			channelParams.putString("ACCEPT_SELF_SIGNED_CERTIFICATES", credentials[5]);
			
			if(this.getContext() !=  null)
				channelParams.setData(StreamUtils.readStream(this.getContext().getResources().openRawResource(R.raw.cachain)));
			
			try 
			{
				this.channel = ChannelFactory.getInstance().createChannel(SessionType.XOpen);
				ChannelResult result = this.channel.request(channelParams);
				
				if (result.isError())
				{
					Logger.error("XOpenSocketLink", result.toString());
					this.onFailure(result);
					// Frames queued for the failed connection are dropped, so a later writer
					// sharing the static queue does not send them.
					queue.clear();
					this.shutdown();
				}
				else
				{	
					this.channel.addListener(this);
					this.writer = new XOpenWriterThread(this, this.channel);
					this.writer.start();
				}
			} 
			catch (CommunicationException e) 
			{
				// In this case the error is only printed: no writer starts and the link is not
				// shut down, so queued frames stay in the queue.
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	@Override
	public void onFailure(ChannelResult result)
	{
		Logger.debug("XOpenSocketLink", "Error Received");
		
		if(this.primaryListener != null)
			this.primaryListener.onDeviceReceived(result);
	}
	
	@Override
	public void onEvent(Object receivedObject)
	{
		Logger.debug("XOpenSocketLink", "Event Receive");
		
		if(this.primaryListener != null)
			this.primaryListener.onFrame(OpenMode.Xopen, receivedObject);
	}
	
	@Override
	protected Void doInBackground(Object... params)
	{
		// connect returns null on every path, so the task result carries nothing.
		return connect((String[])params);
	}
	
    public boolean isOpen()
    {
        // This is false until connect has created a channel, and afterwards follows the channel's
        // persistent flag.
        return this.channel != null ? this.channel.isPersistent() : false;
    }
    
    @Override
    public boolean removeListener(final ChannelListener listener)
    {
    	// Removing any listener also triggers asynchronous invalidation of the XOpen link,
    	// whichever listener it is.
    	SocketLinkManager.getInstance().invalidateXopenAsync();
    	
    	return super.removeListener(listener);
    }
}
