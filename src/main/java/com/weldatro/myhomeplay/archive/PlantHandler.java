/*
 * Reads a plant element of an archive and hands each obj element to a DeviceOrScenarioHandler.
 * When no plant was passed in, the first start tag outside an obj builds an MhpPlant from the
 * name, plant_id and gateway_id attributes, inserts it, and keeps the returned row id. An obj
 * start tag creates a new delegate and switches the state to obj. That tag and every nested start
 * and end tag then go to the delegate until the closing obj tag sets the state back to NONE.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

import ixralin.btcommlib.log.Logger;

public class PlantHandler extends XmlTagHandler
{
	JsonKey state = JsonKey.NONE;
	private DeviceOrScenarioHandler updater = null;
	/**
	 * The constructor replaces this default with its argument, which may be null, and a null plant
	 * is what triggers the insert in onStartTag.
	 */
	private MhpPlant plant = new MhpPlant();
	
	public PlantHandler(Context context, MhpPlant plant)
	{
		super(context);
		this.plant = plant;
	}

	@Override
	public void onEndTag(String localName) 
	{
		switch(this.state)
		{
			case obj:
				// The delegate sees the closing obj tag before the state is reset below.
				this.updater.onEndTag(localName);
			break;
			
			default:
				
			break;
		}
		
		
		if(localName.equals(JsonKey.obj.toString()))
			this.state = JsonKey.NONE;
	}

	@Override
	public void onStartTag(String localName, HashMap<String, String> attributes)
	{
		PlantDataSource dbPlant = new PlantDataSource(this.getContext());
		
		if(localName.equals(JsonKey.obj.toString()))
		{
			// The delegate receives the plant as it is now, so it only carries a row id if an
			// earlier tag already created or supplied the plant.
			this.updater = new DeviceOrScenarioHandler(this.getContext(), this.plant);
			this.state = JsonKey.obj;
		}
		
		if(this.state == JsonKey.NONE && this.plant == null)
		{
			this.plant = new MhpPlant();
			
			if(attributes.containsKey(JsonKey.name.toString()))
				this.plant.set_name(attributes.get(JsonKey.name.toString()));
			
			if(attributes.containsKey(JsonKey.plant_id.toString()))
				this.plant.set_plantID(attributes.get(JsonKey.plant_id.toString()));
			
			if(attributes.containsKey(JsonKey.gateway_id.toString()))
			{
				dbPlant.openDatabase();
				// gateway_id is looked up as a portal id, and an unknown gateway stores -1 as the
				// gateway id increment.
				MhpGateway gateway = dbPlant.findGatewayByPortalId(Long.valueOf(Long.parseLong(attributes.get(JsonKey.gateway_id.toString()))));
				dbPlant.closeDatabase();
				if(gateway != null)
				{
					this.plant.setGatewayIdIncrement(gateway.getIdIncrement());
				}
				else
				{
					this.plant.setGatewayIdIncrement(-1L);
				}
			}
			
			dbPlant.openDatabase();
			// A negative return is logged as an existing plant and is still stored as the plant's
			// id increment below.
			long pidIdIncrement =	dbPlant.insertPlant(this.plant);
			if(pidIdIncrement <0)
			{
				Logger.error("MhpArchive", "Plant already exist");
			}
			dbPlant.closeDatabase();
			
			this.plant.set_idincrement(pidIdIncrement);
		}
	
		switch(this.state)
		{
			case obj:
				// This includes the obj start tag itself, because the state was switched to obj
				// above.
				this.updater.onStartTag(localName, attributes);
			break;
			
			default:
				
		}
	}
}
