/*
 * Collects device attributes from tags seen while idle. When an ist tag opens, it copies them
 * either onto an MhpDevice handed to a DeviceInsertHandler or onto an MhpSmartAction typed as
 * Scenario and handed to a ScenarioHandler. Tags inside the ist section, including its opening and
 * closing tags, go to whichever child handlers exist, and the closing ist tag returns it to idle.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.JsonKey;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.HashMap;

public class DeviceOrScenarioHandler extends XmlTagHandler {
	private JsonKey state = JsonKey.NONE;
	/**
	 * The device and smart action are created once per handler and reused, so each ist section
	 * fills the same objects again.
	 */
	private MhpDevice device = new MhpDevice();
	private MhpSmartAction smartAction=new MhpSmartAction();
	private MhpPlant plant=null;
	private DeviceInsertHandler deviceHandler=null;
	private ScenarioHandler scenarioHandler=null;
	
	
	/**
	 * These defaults hold until an attribute overrides them, and values carry over from one ist
	 * section to the next unless they are replaced.
	 */
	private long cid = -1;
	private String id = "";
	private String type = "";
	private String description = "";
	private String where = "";
	private String icon="";
	private String name=""; //the descr attribute is also saved in name
	
	public DeviceOrScenarioHandler(Context context, MhpPlant plant){
		super(context);
		this.plant=plant;
		
		
		
		
	}

	/**
	 * Maps the numeric cid to a type name, and that result also decides the device branch when an
	 * ist tag opens.
	 */
	public String getFormattedCid()
	    {
	    	return MhpUtilities.getDeviceTypeName(cid);
	    }
	
	@Override
	public void onEndTag(String tag) {
		switch (state) {
		
		case ist:
			if(this.deviceHandler!=null)
				this.deviceHandler.onEndTag(tag);
			
			if(this.scenarioHandler!=null)
				this.scenarioHandler.onEndTag(tag);
			
		default:
			break;
		}
		if(tag.equals(JsonKey.ist.toString())){
			state=JsonKey.NONE;
		}
		
	}

	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		
		if(state==JsonKey.NONE&&tag.equals(JsonKey.ist.toString())){
			// type starts as an empty string and is replaced only by getFormattedCid, so the
			// scenario branch is taken only when that method returns null.
			if(this.type!=null){
				this.device.set_cid(cid);
				this.device.set_type(type);
				this.device.set_id(id);
				this.device.set_description(description);
				this.device.set_name(name);
				this.device.set_deviceAddr(where);
				this.device.set_icon(icon);
			    this.deviceHandler=new DeviceInsertHandler(getContext(), device, plant);
			}else{
				this.smartAction.set_cid(cid);
				this.smartAction.set_id(id);
				this.smartAction.set_name(name);
				this.smartAction.set_type(ActionCategory.Scenario.toString());
				this.scenarioHandler=new ScenarioHandler(getContext(), smartAction, plant);
			}
			state=JsonKey.ist;
		}
		
		
		
		
		// This block is skipped for the ist tag itself, because state has just become ist, so the
		// attributes must arrive on earlier tags. Long.parseLong throws NumberFormatException if
		// cid is not a decimal number.
		if(state==JsonKey.NONE)
	    {
	    	if(attributes.containsKey(JsonKey.cid.toString()))
	    	{
	    		cid = Long.parseLong(attributes.get(JsonKey.cid.toString()));
	    		type = getFormattedCid();
	    	}
	    	
	    	if(attributes.containsKey(JsonKey.id.toString()))
	    	{
	    		id = attributes.get(JsonKey.id.toString());
	    	}
	    	
	    	if(attributes.containsKey(JsonKey.descr.toString()))
	    	{
	    		description = attributes.get(JsonKey.descr.toString());
	    		
	    		this.name=attributes.get(JsonKey.descr.toString());
	    	}
	    	
	    	
	    	if(attributes.containsKey(JsonKey.where.toString()))
	    	{
	    		where = attributes.get(JsonKey.where.toString());
	    	}
	    	if(attributes.containsKey(JsonKey.icon.toString()))
	    	{
	    		icon = attributes.get(JsonKey.icon.toString());
	    	}
	    		
	    		
	    		
	    }
		
		
	   
	   	
	   
	   	switch (state) 
	   	{
		   	
		
			case ist:
				
				if(this.deviceHandler!=null)
					this.deviceHandler.onStartTag(tag, attributes);
				
				if(this.scenarioHandler!=null)
					this.scenarioHandler.onStartTag(tag, attributes);
				
				break;
				
			default:
				break;
		}
	    	
	  
		
	}

	 
	

}
