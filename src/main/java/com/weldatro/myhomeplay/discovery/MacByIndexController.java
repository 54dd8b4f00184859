package com.weldatro.myhomeplay.discovery;

import android.app.Activity;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.listeners.DeviceCallback;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the gateway for the device stored at one index and keeps the address and where from the
 * matching Management answer.
 */
public class MacByIndexController extends BaseController {

	private DiscoveryState state;
	/**
	 * Stays -1 until setIndex. It is compared as text with the index token of each answer.
	 */
	private Integer index = -1;
	private String where = "";

	/**
	 * Stays 0 until an answer with the requested index arrives.
	 */
	private int address = 0;
	
	private boolean recoveryMode = false;
	protected java.util.List<DeviceCallback> listeners = new java.util.concurrent.CopyOnWriteArrayList<DeviceCallback>();

	/*========================================
	 *
	 *  Timer that checks whether a response is received in the
	 *  predefined time. If not, the listeners are notified
	 *  that the connection is not available.
	 *  
	 ========================================*/
	TimerTask _timerTask = null;
	Timer _timer2 = null;
	
	public MacByIndexController(Activity activity,MhpPlant plant) {

		/* The discovery can be performed only in Indoor mode */
		if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
			setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
		}else{
			Logger.error("MhpDevMACByIndexController", "You can not perform a zigbee discovery in outdoor mode");

			for (DeviceCallback cb : listeners)	{
				cb.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_GenericError));
			}
		}
	}

	/**
	 * getWhere: return the where of the indexed device
	 * 
	 * 
	 */
	public String getWhere() {
		return where;
	}

	/**
	 * onDeviceReceived Method that receives a return from the gateway :
	 * while waiting for the MAC, an error stops the timer and is forwarded to the listeners
	 * (success comes from onFrame)
	 * 
	 */
	@Override
	public void onDeviceReceived(ChannelResult chRes) {
		Logger.error("MhpDevMACByIndexController", "Discovery Error: " + chRes.getChannel().toString());

		// Only acts after startDiscovery has set the waiting state.
		if (state.equals(DiscoveryState.waitDevMACResult) && chRes.isError()){
			
			if (recoveryMode) {
				Logger.debug("MhpDevMACByIndexController", "Zigbee Discovery RECOVERY MODE");
				ChannelResult res = new ChannelResult(this.getListener().getState(), ErrorCode.e_NoError,"Finish");
				for (DeviceCallback cb : listeners)	{
					cb.onDeviceReceived(res);
				}
			} else {
				// Stopping the timer first keeps the timeout from also reporting ConnNotAvailable.
				stopTimer();
				for (DeviceCallback cb : listeners)	{
					cb.onDeviceReceived(chRes);
				}
			}
		}else
			Logger.debug("MhpDevMACByIndexController", "nothing todo");
	}

	/**
	 * addListener: Add a listener that gets a Callback response from the discovery
	 * 
	 * 
	 */
	public void addListener(DeviceCallback callback) {
		Logger.info("MhpDevMACByIndexController", "Add listener");
		// startDiscovery adds the socket listener on every call, so this check keeps any callback
		// from being notified twice.
		if (!listeners.contains(callback))
			listeners.add(callback);
	}

	/**
	 * onFrame: get the correct frame and wait for the Indexed address and the MAC of device
	 * 
	 * 
	 */
	@Override
	public void onFrame(OpenMode type, Object frame) {
		Logger.debug("MhpDevMACByIndexController", frame.toString());

		/* This controller accept only Open frame */
		if (!type.equals(OpenMode.OpenCmd)){
			Logger.warning("MhpDevMACByIndexController", "It is not for me");
			return;
		}

		switch (state) {
		case waitDevMACResult:
			if (frame instanceof EventStatusDimension){

				EventStatusDimension msg = (EventStatusDimension) frame;

				if (!msg.getWho().equals(DeviceCategory.Management.toString())){
					Logger.debug("MhpDevMACByIndexController", "It is not for me");
					return;
				}		

				// The answer repeats the request's dimension: the command code, a space, then the
				// index. For index 7 the tokens are the code and "7".
				String[] dimensions = msg.getDimension().split(" ");
				if (dimensions.length > 0){
					if (dimensions[0].equals(CommandCode.MacByIndex.toString())){

						if (msg.getDimValues().length > 0){
							try{
								Logger.debug("MhpDevMACByIndexController", "Index value: " + dimensions[1]);
								Logger.debug("MhpDevMACByIndexController", "Where value: " + msg.getWhere());
								Logger.debug("MhpDevMACByIndexController", "Type value: " + msg.getWhere());

								Logger.debug("MhpDevMACByIndexController", "index: " + dimensions[1] + " - " + index);

								// Matching is by text, so index 12 matches "12" but not "012".
								if (String.valueOf(index).equals(dimensions[1])){

									// The answer has arrived, so the timeout must not fire.
									stopTimer();

									// The first dimension value becomes the address. getAddress
									// and getWhere return these values.
									address = Integer.valueOf(msg.getDimValues()[0]);
									where = msg.getWhere();

									for (DeviceCallback cb : listeners)	{
										cb.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_NoError));
									}
									return;
								}

							}catch (NullPointerException e){
								Logger.error("MhpDevMACByIndexController", "Open Frame error: " + msg.getPayload());
								e.printStackTrace();

								// When a frame field is null, every listener gets a generic error
								// instead of a result.
								for (DeviceCallback cb : listeners)	{
									cb.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_GenericError));
								}
								return;
							}
						}
					}		
				}
			}
			// Frames for another command or another index end up here and are ignored.
			Logger.debug("MhpDevMACByIndexController", "This frame is not for me");
			break;
		default:
			break;
		}

	}

	/**
	 * setIndex: set the index for the Indexed discovery
	 * 
	 * 
	 */
	public void setIndex(Integer indexMac) {
		index = indexMac;
	}

	/**
	 * startDiscovery: sends the MacByIndex request for the given index
	 * and waits for the answer of the gateway
	 * 
	 * 
	 */
	public boolean startDiscovery(int indexMac){
		
		/* The discovery can be performed only in Indoor mode */
		if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
			setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));

			// Without this registration, the gateway's answer would never reach onFrame.
			this.getListener().setPrimaryListener(this);

			setIndex(indexMac);
			RequestDimension open = new RequestDimension();
			open.setWho(DeviceCategory.Management.toString());
			// The request has an empty where, so no single device is addressed.
			open.setWhere("");
			open.setDimension(CommandCode.MacByIndex.toString() + " " + indexMac);
			open.setWhere("");

			if (this.getListener() != null) {
				// The channel must be active before the request is sent.
				this.getListener().setResponseType(true);
			}

			// The state and the timeout are set before the request goes out, so an answer that
			// comes back at once is taken.
			state = DiscoveryState.waitDevMACResult;
			startTimer();
			notifyListener(open);
			return true;
		}else{
			Logger.error("MhpDevMACByIndexController", "You can not perform a zigbee discovery in outdoor mode");

			for (DeviceCallback cb : listeners)	{
				cb.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_GenericError));
			}
			return false;
		}
	}

	/**
	 * getAddress: return the address of indexed device
	 * 
	 * 
	 */
	public int getAddress() {
		return address;
	}

	/**
	 * removeListener: remove the listener that gets a Callback response from the discovery
	 * 
	 * 
	 */
	public void removeListener(DeviceCallback callback) {
		if (listeners.remove(callback))
			Logger.info("MhpDevMACByIndexController", "remove listener");
		else
			Logger.info("MhpDevMACByIndexController", "not remove listener");
	}

	/**
	 * startTimer: starts the timeout that notifies the listeners
	 * when no response is received from the Gateway
	 * 
	 * 
	 */
	@Override
	public void startTimer() {

		// Cancelling any earlier timer keeps one timeout pending at most, so a new discovery
		// restarts the full wait.
		if(_timer2!=null){
			_timer2.cancel();
			_timer2 = null;
		}

		// A one-shot timeout of 35000 ms, which is 35 seconds.
		_timer2 = new Timer();
		_timerTask = new DiscoveryTimerTask(this);

		// execute timer task
		_timer2.schedule(_timerTask, 35000);
	}

	/**
	 * stopTimer: stop the timeout timer
	 * 
	 * 
	 */
	@Override
	public void stopTimer() {
		Logger.debug("MhpDevMACByIndexController", "Stop timer");

		// The null check lets this run more than once, or before any timer has started.
		if(_timer2!=null){
			Logger.debug("TIMER", "t canceled");
			_timer2.cancel();
			_timer2 = null;
		}
	}

}
