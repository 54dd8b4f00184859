package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class ScenarioContentHandler.
 */
public class ScenarioContentHandler extends XmlTagHandler {
	
	/** The state. */
	private JsonKey state = JsonKey.NONE;
	
	// new vars
	/** The smart action. */
	private MhpSmartAction smartAction = null;
	
	/** The timer handler. */
	private DateTimeTriggerHandler timerHandler = null;
	
	/** The device trigger handler. */
	private DeviceTriggerHandler deviceTriggerHandler = null;
	
	/** The action list handler. */
	private ActionListHandler actionListHandler = null;
	
	/** The trigger. */
	private MhpTrigger trigger = null;
	
	/** The action items. */
	private ArrayList<MhpSmartActionItem> actionItems = null;
	
	/** The plant. */
	private MhpPlant plant = null;
	
	/** The scenario number. */
	private int scenarioNumber = -1;
	
	
	/**
	 * Instantiates a new scenario content handler.
	 *
	 * @param context the context
	 * @param smartAction the smart action
	 * @param trigger the trigger
	 * @param actionItems the action items
	 * @param plant the plant
	 */
	public ScenarioContentHandler(Context context, MhpSmartAction smartAction, MhpTrigger trigger, ArrayList<MhpSmartActionItem> actionItems, MhpPlant plant) {
		super(context);
		this.smartAction = smartAction;
		this.trigger = trigger;
		this.actionItems = actionItems;
		this.plant = plant;
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {
		
		// End tags reach the section handler before the reset below, so each child also sees its
		// own closing tag.
		switch(this.state){
		case timer_trigger:
			// timer trigger	
			if(this.timerHandler != null){
				this.timerHandler.onEndTag(tag);
			}
			break;
		case device_trigger:
			// device trigger
			if(this.deviceTriggerHandler != null){
				this.deviceTriggerHandler.onEndTag(tag);
			}
			break;
		case actions:
			// actions
			if(this.actionListHandler != null){
				this.actionListHandler.onEndTag(tag);
			}
			break;
		}

		// The scenario number is written whenever any section closes. It is -1 until a num
		// attribute has been read.
		if(tag.equals(JsonKey.timer_trigger.toString()) || tag.equals(JsonKey.device_trigger.toString()) || tag.equals(JsonKey.actions.toString())){
			// map scenario number
			this.smartAction.set_mhpScenario(this.scenarioNumber);
			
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
		if(this.state == JsonKey.NONE){
			// timer trigger
			if(tag.equals(JsonKey.timer_trigger.toString())){
				
				// Timer and device sections share the same trigger, so a later section overwrites
				// the fields an earlier one set.
				this.timerHandler = new DateTimeTriggerHandler(this.getContext(), this.smartAction, this.trigger);
				this.state = JsonKey.timer_trigger;
			}
			
			// device trigger
			if(tag.equals(JsonKey.device_trigger.toString())){
				this.deviceTriggerHandler = new DeviceTriggerHandler(getContext(), this.smartAction, this.trigger, this.plant);
				this.state = JsonKey.device_trigger;
			}
			
			// action
			if(tag.equals(JsonKey.actions.toString())){
				// Items go into the shared list owned by ScenarioHandler, which saves them.
				this.actionListHandler = new ActionListHandler(this.getContext(), this.smartAction, this.actionItems, this.plant);
				this.state = JsonKey.actions;
			}
		}
		
		// This check follows the section checks, so num is read only from tags that open no
		// section. A non-numeric num makes parseInt throw.
		if(this.state == JsonKey.NONE){
			// scenario number			
			if(attributes.containsKey(JsonKey.num.toString()))
				this.scenarioNumber = Integer.parseInt(attributes.get(JsonKey.num.toString()));
		}
			
		// The opening section tag is forwarded as well. The child handlers ignore it until their
		// own member tag starts.
		switch(this.state){
		case timer_trigger:
			if(this.timerHandler != null){
				this.timerHandler.onStartTag(tag, attributes);
			}
			break;
		case device_trigger:
			if(this.deviceTriggerHandler != null){
				this.deviceTriggerHandler.onStartTag(tag, attributes);
			}
			break;
		case actions:
			if(this.actionListHandler != null){
				this.actionListHandler.onStartTag(tag, attributes);
			}
			break;
		}
	}
}
