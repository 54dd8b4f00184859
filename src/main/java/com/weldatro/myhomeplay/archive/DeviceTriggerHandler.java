package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

/**
 * The Class DeviceTriggerHandler.
 */
public class DeviceTriggerHandler extends XmlTagHandler {
	
	/** The state. */
	private JsonKey state = JsonKey.NONE;
	
	// new vars
	/** The smart action. */
	private MhpSmartAction smartAction = null;

	/** The device action handler. */
	private DeviceActionHandler deviceActionHandler = null;
	
	/** The trigger. */
	private MhpTrigger trigger = null;

	/** The plant. */
	private MhpPlant plant = null;
	
	/**
	 * Instantiates a new device trigger handler.
	 *
	 * @param context the context
	 * @param smartAction the smart action
	 * @param trigger the trigger
	 * @param plant the plant
	 */
	public DeviceTriggerHandler(Context context, MhpSmartAction smartAction, MhpTrigger trigger, MhpPlant plant) {
		super(context);
		this.smartAction = smartAction;
		this.trigger = trigger;
		this.plant = plant;
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {

		// Forwarding happens before the reset, so the action handler also gets the closing device
		// tag. That handler writes to the trigger on every end tag it receives.
		switch(this.state){
		case device:
			// device
			if(this.deviceActionHandler != null){
				this.deviceActionHandler.onEndTag(tag);
			}
			break;
		}

		
		// Only the closing device tag returns the handler to NONE, ready for a next device
		// element.
		if(tag.equals(JsonKey.device.toString())){
			// reset status for next member
			this.state = JsonKey.NONE;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onStartTag(java.lang.String, java.util.HashMap)
	 */
	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		// member
		if(this.state == JsonKey.NONE && tag.equals(JsonKey.device.toString())){
			// A null action item makes DeviceActionHandler fill the trigger and set the smart
			// action type instead of building an action item.
			this.deviceActionHandler = new DeviceActionHandler(this.getContext(), this.smartAction, this.trigger, null, this.plant);
			this.state = JsonKey.device;
		}
		
		switch(this.state){
		case device:
			if(this.deviceActionHandler != null){
				this.deviceActionHandler.onStartTag(tag, attributes);
			}
			break;
		}
	}

}
