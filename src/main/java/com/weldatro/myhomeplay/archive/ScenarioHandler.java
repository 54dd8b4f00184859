/*
 * Reads one mhp_scenario element and saves it, with its trigger and action items, in the plant
 * database. onStartTag creates a new trigger and a ScenarioContentHandler that shares the smart
 * action, trigger and item list, then forwards every following start tag to it. onEndTag forwards
 * end tags the same way. At the closing mhp_scenario tag, it inserts the smart action first, so
 * that the row id can be written into the trigger and each item before they are inserted.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.database.models.MhpUii;
import com.weldatro.myhomeplay.utility.JsonKey;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class ScenarioHandler.
 */
public class ScenarioHandler extends XmlTagHandler {
	
	/** The state. */
	private JsonKey state = JsonKey.NONE;
	
	// new vars
	/** The smart action. */
	private MhpSmartAction smartAction = null;
	private MhpTrigger trigger = null;
	/**
	 * The list is created once here and handed to ScenarioContentHandler; the items saved at the
	 * closing tag are whatever was added to this same instance.
	 */
	private ArrayList<MhpSmartActionItem> actionItems = new ArrayList<MhpSmartActionItem>();
	private MhpPlant plant = null;
	
	private ScenarioContentHandler scenarioContentHandler = null;

	
	
	public ScenarioHandler(Context context, MhpSmartAction smartAction, MhpPlant plant) {
		super(context);

		this.smartAction = smartAction;
		this.plant = plant;
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {

		// The end tag is forwarded before saving, so the content handler's own end handling, such
		// as setting the scenario number on the smart action, is done before the insert.
		switch(this.state){
		case mhp_scenario:
			// scenario	
			if(this.scenarioContentHandler != null){
				this.scenarioContentHandler.onEndTag(tag);
			}
			break;
		}

		
		if(tag.equals(JsonKey.mhp_scenario.toString())){
			// save
			
			PlantDataSource plantDs = new PlantDataSource(this.getContext());
			plantDs.openDatabase();
			
			// SmartAction
			if(this.smartAction != null){
				// map plant id to a number
				long plantId = -1;
				
				try{
					plantId = Long.valueOf(this.plant.get_idincrement());
				}catch(Exception e){
					// keep -1 when the plant id is not a number
				}
				this.smartAction.set_plantID(plantId);
				
				long insertId = plantDs.insertSmartAction(this.smartAction);
				// Only a positive insert id is copied back and gets a uii row; otherwise the
				// trigger and items below get the smart action's existing idIncrement.
				if(insertId > 0){
					this.smartAction.set_idIncrement(insertId);
					
					// add uii to table
					MhpUii uii = new MhpUii(this.smartAction.get_uii(), this.smartAction.get_plantID());
					plantDs.insertUii(uii);
				}
			}
			
			// Trigger
			if(this.trigger != null){
				this.trigger.set_smartActionId(this.smartAction.get_idIncrement());
				plantDs.insertTrigger(this.trigger);
			}
			
			// Items
			if(this.actionItems != null){
				for(MhpSmartActionItem item : this.actionItems){
					item.set_smartActionId(this.smartAction.get_idIncrement());
					// set uii for smart action item
					item.set_uii(plantDs.nextSmartActionItemUii(this.smartAction.get_idIncrement()));
					// Each item gets a uii from nextSmartActionItemUii, which is called right
					// before that item's own insert.
					plantDs.insertSmartActionItem(item);
				}
			}
			
			plantDs.closeDatabase();
		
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
		if(this.state == JsonKey.NONE){
			//scenario
			if(tag.equals(JsonKey.mhp_scenario.toString())){
				
				// A new trigger is made for each scenario start tag, while the smart action stays
				// the one passed to the constructor.
				this.trigger = new MhpTrigger();
				
				this.scenarioContentHandler = new ScenarioContentHandler(this.getContext(), this.smartAction, this.trigger, this.actionItems, this.plant);
				
				this.state = JsonKey.mhp_scenario;
			}			
				
			// attributes
			// SmartAction ID uii
			if(attributes.containsKey(JsonKey.uii.toString()))
				this.smartAction.set_uii(Long.parseLong(attributes.get(JsonKey.uii.toString())));
				
			// SmartAction Description
			if(attributes.containsKey(JsonKey.descr.toString()))
				this.smartAction.set_name(attributes.get(JsonKey.descr.toString()));
		}

			// Once state is mhp_scenario, every start tag goes to the content handler, including
			// the mhp_scenario tag itself; the uii and descr attributes above were still read from
			// that tag, because its NONE block had already been entered.
			switch(this.state){
			case mhp_scenario:
				if(this.scenarioContentHandler != null){
					this.scenarioContentHandler.onStartTag(tag, attributes);
				}
				break;
			}		
		
	}
	
	

}
