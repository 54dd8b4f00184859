/*
 * Handles one object entry: a uii tag's numeric value is parsed and logged. A link tag starts a
 * DeviceHandler for the plant, which receives every tag until the obj end tag returns this handler
 * to idle.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.JsonKey;
import ixralin.btcommlib.log.Logger;

import java.util.HashMap;

public class ObjectHandler extends XmlTagHandler {
	private JsonKey state=JsonKey.NONE;
	private long uii=-1;
	private DeviceHandler linkHandler=null;
	private MhpPlant plant=null;

	public ObjectHandler(Context context, MhpPlant plant) {
		super(context);
		this.plant=plant;
	}
	
	
	
	@Override
	public void onEndTag(String tag) {
		
	
		switch(state){
		case link:
			this.linkHandler.onEndTag(tag);
			break;
			
		default:
			break;
		}
		if(tag.equals(JsonKey.obj.toString())){
			state=JsonKey.NONE;
		}
	
	}
	
	
	
	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		
		if(state==JsonKey.NONE){
			
			if(tag.equals(JsonKey.uii.toString())){
				// Long.parseLong throws NumberFormatException when the uii attribute is missing or
				// not numeric, and the parsed value is only logged, not stored.
				uii=Long.parseLong(attributes.get(JsonKey.uii.toString()));
				Logger.log("MhpLayoutInstance", "Uii: " + uii);
			}
			if(tag.equals(JsonKey.link.toString())){
				this.linkHandler=new DeviceHandler(getContext(), plant);
				state=JsonKey.link;
			}
			
		
		}
		
	 	
	 	switch(state){
	 	case link:
	 		
	 		this.linkHandler.onStartTag(tag, attributes);
	 		break;
	 		
			
	 	default:
			break;
		}
	
	}

}
