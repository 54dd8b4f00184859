/*
 * Waits for an opening container tag, creates a ContainerInfoHandler for the same plant, and
 * passes that opening tag and every later start and end tag to it. The matching container end tag
 * returns it to idle, and tags seen while idle are ignored.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

public class ContainerHandler extends XmlTagHandler {
	ContainerInfoHandler containerInfoHandler=null;
	JsonKey state=JsonKey.NONE;
	MhpPlant plant=null;
	
	public ContainerHandler(Context context, MhpPlant plant) {
		super(context);
		this.plant=plant;
	}

	@Override
	public void onEndTag(String tag) {
		
		switch (state) {
		case container:
			this.containerInfoHandler.onEndTag(tag);
			break;
			
		default:
			break;
		}
		
		// The state is reset after the end tag is forwarded, so the inner handler still receives
		// the closing container tag that triggers its save.
		if(tag.equals(JsonKey.container.toString())){
			state=JsonKey.NONE;
		}
		
	}

	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		if(state==JsonKey.NONE&&tag.equals(JsonKey.container.toString())){
			this.containerInfoHandler=new ContainerInfoHandler(getContext(), plant);
			state=JsonKey.container;
		}
		
		switch(state){
		case container:
			this.containerInfoHandler.onStartTag(tag, attributes);
			break;
			
		default:
			break;
		}

	}

}
