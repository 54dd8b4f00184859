/*
 * Applies icon and color values from archive tag attributes to a stored device and a stored smart
 * action of one plant. onStartTag looks up both the device and the smart action that share the
 * tag's uii within the plant's row id, and records the img and color attributes. onEndTag then
 * writes the recorded icon and color into whichever of the two was found and saves it. Each lookup
 * and each update opens and closes its own PlantDataSource.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

public class DeviceHandler extends XmlTagHandler
{
	/**
	 * Nothing in this class changes state, so every start tag is processed.
	 */
	private JsonKey state = JsonKey.NONE;
	private MhpDevice device = null;
	private MhpSmartAction smartAction = null;
	/**
	 * Icon and color are never reset, so a value from an earlier tag carries over to later tags
	 * that lack that attribute.
	 */
	private String color ="";
	private String icon ="";

	private MhpPlant plant = null;
	
	public DeviceHandler(Context context, MhpPlant plant)
	{
		super(context);
		this.plant = plant;
	}

	@Override
	public void onEndTag(String localName) 
	{
		// The two blocks run independently, so a uii that matches both a device and a smart action
		// updates both with the same icon and color.
		if(this.device != null)
		{
			this.device.set_icon(this.icon);
			this.device.set_iconColor(this.color);

			PlantDataSource dataSource = new PlantDataSource(this.getContext());
			dataSource.openDatabase();
			dataSource.updateDevice(this.device);
			dataSource.closeDatabase();
		}
		
		if(this.smartAction != null)
		{
			this.smartAction.set_icon(this.icon);
			this.smartAction.set_iconColor(this.color);
			
			PlantDataSource dataSource = new PlantDataSource(this.getContext());
			dataSource.openDatabase();
			dataSource.updateSmartAction(this.smartAction);
			dataSource.closeDatabase();
		}
	}

	@Override
	public void onStartTag(String localName, HashMap<String, String> attributes)
	{
		if(this.state == JsonKey.NONE)
		{
			if(attributes.containsKey(JsonKey.uii.toString()))
			{
				PlantDataSource dataSource = new PlantDataSource(this.getContext());
				dataSource.openDatabase();
				// Long.parseLong throws NumberFormatException on a non-numeric uii, and plant must
				// be non-null because both lookups are scoped by its get_idincrement.
				this.device = dataSource.findDeviceByUii(Long.parseLong(attributes.get(JsonKey.uii.toString())), this.plant.get_idincrement());
				this.smartAction =  dataSource.findSmartActionByUii(Long.parseLong(attributes.get(JsonKey.uii.toString())), this.plant.get_idincrement());
				dataSource.closeDatabase();
			}
			
			if(attributes.containsKey(JsonKey.img.toString()))
				this.icon = attributes.get(JsonKey.img.toString());
			
			if(attributes.containsKey(JsonKey.color.toString()))
				this.color = attributes.get(JsonKey.color.toString());
		}
		
	}
}
