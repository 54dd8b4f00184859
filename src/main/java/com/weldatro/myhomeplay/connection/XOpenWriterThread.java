/*
 * Sends frames from XOpenSocketLink's shared queue over one channel until it is stopped. run
 * blocks on take, passes each non-empty frame to handleResponse, and reports an error result to
 * the owner's onFailure. running is volatile, so a setRunning(false) from another thread is seen
 * at the next loop check.
 */
package com.weldatro.myhomeplay.connection;

import ixralin.btcommlib.channel.BaseChannel;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

class XOpenWriterThread extends Thread
{
	final XOpenSocketLink owner;
	private volatile boolean running = false;
	BaseChannel connection = null;  
	  
	public XOpenWriterThread(XOpenSocketLink owner, BaseChannel connection)
	{
		super();
		this.owner = owner;
		this.connection = connection;
		// Set at construction, so a setRunning(false) made before start() is kept.
		running = true;
	}
	
	public void setRunning(boolean value)
	{
		running = value;
	}
	
	@Override
	public void run() 
	{
		Logger.debug("XOpenSocketLink", "Writer Start");
		// running is checked only between frames, so a thread blocked in take stays blocked until
		// something is queued.
		while(running) 
		{
			Object frame;
			try 
			{
				frame = XOpenSocketLink.queue.take();
				if(frame != null && !frame.equals(""))
				{
					ChannelResult result = this.connection.handleResponse(frame);
					
					if(result.isError())
					{
						Logger.error("XOpenSocketLink", "Sending error: " + result.getStatusText());
						
						this.owner.onFailure(result);
					}
				}
			} 
			catch (InterruptedException e) 
			{
				// An interruption is printed and the loop continues, so interrupting alone does
				// not stop the thread; running must also be false.
				e.printStackTrace();
			}
		}
		Logger.debug("XOpenSocketLink", "Connection Writer Close");
	}
}
