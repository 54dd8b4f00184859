/*
 * Collects the device entries of a smart action into MhpSmartActionItem objects. A device start
 * tag, seen while no device is open, creates a new item and a DeviceActionHandler to fill it. Tags
 * up to the device end tag are forwarded to that handler. The end tag then appends the item to the
 * caller's items list and resets the state.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.ArrayList;
import java.util.HashMap;

public class SmartActionItemHandler extends XmlTagHandler {
	
	/**
	 * NONE outside a device element and device inside one; it selects where tags are routed.
	 */
	private JsonKey state = JsonKey.NONE;
	private MhpSmartAction action = null;
	private MhpSmartActionItem actionItem = null;
	private DeviceActionHandler deviceHandler = null;
	private String description = "";
	private ArrayList<MhpSmartActionItem> items = null;
	private MhpSmartActionItem currentItem = null;
	private MhpPlant plant = null;
	
	public SmartActionItemHandler(Context context, MhpSmartAction action, MhpSmartActionItem actionItem, ArrayList<MhpSmartActionItem> items, MhpPlant plant) {
		super(context);
		this.action = action;
		this.actionItem = actionItem;
		this.items = items;
		this.plant = plant;
	}
	
	@Override
	public void onEndTag(String tagName) {
		
		switch (state) {
			case device: {
					if(deviceHandler != null)	{
						deviceHandler.onEndTag(tagName);
					}
				}
				break;
	
			default:
				break;
		}
		
		// The end tag reaches deviceHandler first, so the item is complete before it is added to
		// the shared list.
		if(tagName.equals(JsonKey.device.toString()))	{
			
			if(currentItem != null) {
				
				items.add(currentItem);
			}
			
			state = JsonKey.NONE;
		}
	}
	
	@Override
	public void onStartTag(String tagName, HashMap<String, String> attributes) {
		
		if(state == JsonKey.NONE && tagName.equals(JsonKey.device.toString()))	{
		
			currentItem = new MhpSmartActionItem();
			
			deviceHandler = new DeviceActionHandler(getContext(), action, null, currentItem, plant);
			state = JsonKey.device;	
		}
		
		// Outside a device, a descr attribute on any tag is kept in description, and the last one
		// seen wins.
		if(state == JsonKey.NONE && attributes.containsKey(JsonKey.descr.toString()))	{
			
			description = attributes.get(JsonKey.descr.toString());
		}

		// The device start tag that opened the item is itself forwarded, because state was
		// switched just above.
		switch (state) {
		
			case device: {
					if(deviceHandler != null)	{
						
						deviceHandler.onStartTag(tagName, attributes);
					}
				}
				break;
	
			default:
				break;
		}
	}
}
