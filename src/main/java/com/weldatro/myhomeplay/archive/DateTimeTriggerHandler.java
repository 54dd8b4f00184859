/*
 * Routes the children of a date/time trigger: a time section goes to a TriggerTimeHandler and a
 * days section to a WeekdayTriggerHandler. Both children share this handler's smart action and
 * trigger objects, so their results land on those objects directly. Start and end tags are
 * forwarded while a section is open, and that section's closing tag returns the handler to idle.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

public class DateTimeTriggerHandler extends XmlTagHandler {
	private JsonKey state = JsonKey.NONE;
	private MhpSmartAction smartAction=null;
	private WeekdayTriggerHandler daysHandler=null;
	private TriggerTimeHandler timeHandler=null;
	private MhpTrigger trigger=null;
	

	public DateTimeTriggerHandler(Context context, MhpSmartAction smartAction,MhpTrigger trigger) {
		super(context);
		this.smartAction=smartAction;
		this.trigger=trigger;
	}

	@Override
	public void onEndTag(String tag) {
		
		switch (state) {
		case time:
			if(timeHandler!=null){
				timeHandler.onEndTag(tag);
			}
			break;
		case days:
			if(daysHandler!=null){
				daysHandler.onEndTag(tag);
			}
			break;

		default:
			break;
		}
		
		if(tag.equals(JsonKey.time.toString())||
				tag.equals(JsonKey.days.toString())){
			state=JsonKey.NONE;
		}
		
	}

	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		if(state==JsonKey.NONE){
			
			trigger.set_type(ActionCategory.dateTime.toString());
			this.smartAction.set_type(ActionCategory.dateTime.toString());
			if(tag.equals(JsonKey.time.toString())){
				this.timeHandler=new TriggerTimeHandler(getContext(), this.smartAction, this.trigger);
				state=JsonKey.time;
			}
			if(tag.equals(JsonKey.days.toString())){
				this.daysHandler=new WeekdayTriggerHandler(getContext(), this.smartAction, this.trigger);
				state=JsonKey.days;
			}
			
		}
		
		// This runs after the state change, so the section's own opening tag, with its attributes,
		// reaches the new child handler.
		switch (state) {
		case time:
			if(timeHandler!=null){
				timeHandler.onStartTag(tag, attributes);
			}
			break;
		case days:
			if(daysHandler!=null){
				daysHandler.onStartTag(tag, attributes);
			}
			break;

		default:
			break;
		}
		
	}

	

}
