/*
 * Copies seven weekday attributes into a trigger. onStartTag parses each day attribute that is
 * present into an int field, and onEndTag writes all seven fields to the trigger it was given.
 * Days start at 0 and keep that value unless an attribute sets them.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

/**
 * The Class WeekdayTriggerHandler.
 */
public class WeekdayTriggerHandler  extends XmlTagHandler {
	/** The state. */
	private JsonKey state = JsonKey.NONE;
	
	// new vars
	/** The trigger. */
	private MhpTrigger trigger = null;

	// vars
	/** The monday. */
	private int monday = 0;
	
	/** The tuesday. */
	private int tuesday = 0;
	
	/** The wednesday. */
	private int wednesday = 0;
	
	/** The thursday. */
	private int thursday = 0;
	
	/** The friday. */
	private int friday = 0;
	
	/** The saturday. */
	private int saturday = 0;
	
	/** The sunday. */
	private int sunday = 0;

	/**
	 * Instantiates a new weekday trigger handler.
	 *
	 * @param context the context
	 * @param smartAction the smart action
	 * @param trigger the trigger
	 */
	public WeekdayTriggerHandler(Context context, MhpSmartAction smartAction, MhpTrigger trigger) {
		// Only the trigger is kept from the arguments; it is the object onEndTag writes to.
		super(context);
		this.trigger = trigger;

	}

	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {
		
		// All seven days are written on every call, so a day with no attribute is set to 0; for
		// example, mon="1" alone gives Monday 1 and the other six days 0.
		if(this.trigger != null){
			this.trigger.set_monSelected(this.monday);
			this.trigger.set_tueSelected(this.tuesday);
			this.trigger.set_wenSelected(this.wednesday);
			this.trigger.set_thuSelected(this.thursday);
			this.trigger.set_friSelected(this.friday);
			this.trigger.set_satSelected(this.saturday);
			this.trigger.set_sunSelected(this.sunday);
		}

	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onStartTag(java.lang.String, java.util.HashMap)
	 */
	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		// attributes
		if(this.state == JsonKey.NONE){			
			// state never leaves NONE, so every forwarded start tag is read, and a later value for
			// a day replaces the earlier one; a value that is not an integer makes
			// Integer.parseInt throw NumberFormatException.
			if(attributes.containsKey(JsonKey.mon.toString()))
				this.monday = Integer.parseInt(attributes.get(JsonKey.mon.toString()));

			if(attributes.containsKey(JsonKey.tue.toString()))
				this.tuesday = Integer.parseInt(attributes.get(JsonKey.tue.toString()));

			if(attributes.containsKey(JsonKey.wed.toString()))
				this.wednesday = Integer.parseInt(attributes.get(JsonKey.wed.toString()));

			if(attributes.containsKey(JsonKey.thu.toString()))
				this.thursday = Integer.parseInt(attributes.get(JsonKey.thu.toString()));

			if(attributes.containsKey(JsonKey.fri.toString()))
				this.friday = Integer.parseInt(attributes.get(JsonKey.fri.toString()));

			if(attributes.containsKey(JsonKey.sat.toString()))
				this.saturday = Integer.parseInt(attributes.get(JsonKey.sat.toString()));

			if(attributes.containsKey(JsonKey.sun.toString()))
				this.sunday = Integer.parseInt(attributes.get(JsonKey.sun.toString()));
		}
		
	}

}
