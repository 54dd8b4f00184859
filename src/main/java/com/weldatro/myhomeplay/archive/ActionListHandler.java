package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class ActionListHandler.
 */
public class ActionListHandler extends XmlTagHandler {
	
	/** The state. */
	private JsonKey state = JsonKey.NONE;
	
	// new vars
	/** The smart action. */
	private MhpSmartAction smartAction = null;

	/** The action handler. */
	private SmartActionItemHandler actionHandler = null;
	
	/** The action item. */
	private MhpSmartActionItem actionItem = null;
	
	/** The action items. */
	private ArrayList<MhpSmartActionItem> actionItems = null;
	
	/** The plant. */
	private MhpPlant plant = null;

	/**
	 * Instantiates a new action list handler.
	 *
	 * @param context the context
	 * @param smartAction the smart action
	 * @param actionItems the action items
	 * @param plant the plant
	 */
	public ActionListHandler(Context context, MhpSmartAction smartAction, ArrayList<MhpSmartActionItem> actionItems, MhpPlant plant) {
		super(context);
		this.smartAction = smartAction;
		this.actionItems = actionItems;
		this.plant = plant;
	}

	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {

		// End tags are forwarded before the reset below, so the item handler also sees the closing
		// action tag of its own element.
		switch(this.state){
		case action:
			// action
			if(this.actionHandler != null){
				this.actionHandler.onEndTag(tag);
			}
			break;
		}

		
		// Only the closing action tag ends the current member; other end tags keep the state, so
		// the same item handler gets everything nested inside it.
		if(tag.equals(JsonKey.action.toString())){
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
		if(this.state == JsonKey.NONE && tag.equals(JsonKey.action.toString())){
			// Each action element gets a new item handler that shares the caller's item list, so
			// every parsed item goes into that same list.
			this.actionHandler = new SmartActionItemHandler(this.getContext(), this.smartAction, this.actionItem, actionItems, plant);
			this.state = JsonKey.action;
		}
		
		switch(this.state){
		case action:
			if(this.actionHandler != null){
				this.actionHandler.onStartTag(tag, attributes);
			}
			break;
		}
	}

}
