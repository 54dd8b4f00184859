/*
 * Reads the img and color attributes from the opening container tag and passes an ist section to
 * an ObjectHandler. On the closing container tag it writes both values onto the plant and saves
 * them through PlantDataSource. The database is opened, updated and closed within that one end-tag
 * call.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

public class ContainerInfoHandler extends XmlTagHandler {
	private MhpPlant plant=null;
	JsonKey state=JsonKey.NONE;
	private ObjectHandler objectHandler=null;
	private String img=null;
	private String color=null;
	

	public ContainerInfoHandler(Context context, MhpPlant plant) {
		super(context);
		this.plant=plant;
		
	}

	@Override
	public void onEndTag(String tag) {
		switch(state){
		case ist:
			this.objectHandler.onEndTag(tag);
			break;
			
		default:
			break;
		}
		
		
		// If the container tag had no img or color attribute, the fields are still null, and those
		// nulls are written onto the plant as they are.
		if(tag.equals(JsonKey.container.toString())){
			PlantDataSource dataSource =new PlantDataSource(getContext());
			dataSource.openDatabase();
			this.plant.set_iconColor(this.color);
			this.plant.set_icon(this.img);
			dataSource.updatePlantIcon(this.plant);
			
			dataSource.closeDatabase();
			state=JsonKey.NONE;
		}
		


	}

	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		if(state==JsonKey.NONE){
			
			if(tag.equals(JsonKey.ist.toString())){
				this.objectHandler=new ObjectHandler(getContext(), plant);
				state=JsonKey.ist;
			}
			if(tag.equals(JsonKey.container.toString())){
				
				if(attributes.containsKey(JsonKey.descr.toString())){
					
				}
				if(attributes.containsKey(JsonKey.img.toString())){
					this.img=attributes.get(JsonKey.img.toString());
				}
				if(attributes.containsKey(JsonKey.color.toString())){
					this.color=attributes.get(JsonKey.color.toString());
				}
			}
	
		}
		
	 		switch(state){
	 		case ist:
	 			this.objectHandler.onStartTag(tag, attributes);
	 			break;
	 			
	 		default:
	 			break;
	 		}
	
	}

}
