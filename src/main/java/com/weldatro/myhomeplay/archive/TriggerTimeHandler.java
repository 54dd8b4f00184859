/*
 * Reads hours and minute attributes from the tags it receives and copies them onto the shared
 * trigger at every end tag.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

public class TriggerTimeHandler extends XmlTagHandler {
	private JsonKey state = JsonKey.NONE;
	private MhpTrigger trigger = null;
	/**
	 * These stay -1 when no tag carries the attribute, and that -1 is the value written to the
	 * trigger.
	 */
	private int hours =-1;
	private int minutes=-1;

	public TriggerTimeHandler(Context context, MhpSmartAction smartAction,MhpTrigger trigger) {
		super(context);
		this.trigger=trigger;
		
	}

	@Override
	public void onEndTag(String tag) {
		if(trigger!=null){
			trigger.setHours(hours);
			trigger.setMinutes(minutes);
		}
		
	}

	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		// State never leaves NONE, so every start tag is read and a later hours or minute
		// attribute overwrites an earlier one. Integer.parseInt throws NumberFormatException on
		// non-numeric text.
		if(state==JsonKey.NONE){
			if(attributes.containsKey(JsonKey.hours.toString())){
				hours=Integer.parseInt(attributes.get(JsonKey.hours.toString()));
			}
			if(attributes.containsKey(JsonKey.minute.toString())){
				minutes=Integer.parseInt(attributes.get(JsonKey.minute.toString()));
			}
			
		}
		
	}

}
