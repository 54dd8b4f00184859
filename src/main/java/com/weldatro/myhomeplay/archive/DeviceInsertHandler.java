package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpUii;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.HashMap;

/**
 * The Class DeviceInsertHandler.
 */
public class DeviceInsertHandler extends XmlTagHandler {
	
	/** The state. */
	private JsonKey state = JsonKey.NONE;
		
	/** The plant. */
	private MhpPlant plant = null;
		
	// new vars
	/** The device. */
	private MhpDevice device = null;
	
	
	/**
	 * Instantiates a new device insert handler.
	 *
	 * @param context the context
	 * @param device the device
	 * @param plant the plant
	 */
	public DeviceInsertHandler(Context context, MhpDevice device, MhpPlant plant) {
		super(context);
		this.device = device;
		this.plant = plant;
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {

		// Every end tag passed here opens the database and inserts the device once more, with the
		// fields collected so far.
		PlantDataSource plantDs = new PlantDataSource(this.getContext());
		plantDs.openDatabase();
		
		// map plant id to a number
		long plantId = -1;
		
		try{
			// A plant id that is not a number keeps -1. A null plant also ends at -1, because the
			// catch takes any Exception.
			plantId = Long.valueOf(this.plant.get_idincrement());
		}catch(Exception e){
			// keep -1 when the plant id is not a number
		}
		
		// save device		
		this.device.set_plantId(plantId);
		long insertId = plantDs.insertDevice(this.device);
		// The uii row is added only when the insert returned a positive row id.
		if(insertId > 0){
			MhpUii uii = new MhpUii(this.device.get_uii(), this.device.get_plantId());
			plantDs.insertUii(uii);
		}
		
		plantDs.closeDatabase();
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onStartTag(java.lang.String, java.util.HashMap)
	 */
	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		// attributes
		if(this.state == JsonKey.NONE){
			// State never leaves NONE, so attributes from every start tag update the device. A
			// non-numeric uii makes parseLong throw.
			if(attributes.containsKey(JsonKey.uii.toString()))
				this.device.set_uii(Long.parseLong(attributes.get(JsonKey.uii.toString())));
			
			// descr fills both the description and the name.
			if(attributes.containsKey(JsonKey.descr.toString())){
				this.device.set_description(attributes.get(JsonKey.descr.toString()));
				this.device.set_name(attributes.get(JsonKey.descr.toString()));
			}
				
			if(attributes.containsKey(JsonKey.where.toString()))
				this.device.set_deviceAddr(attributes.get(JsonKey.where.toString()));
		}

	}


}
