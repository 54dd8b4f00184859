/*
 * Saves the smart action shown on a recap fragment when its save button is clicked, then pushes
 * the plant configuration. It writes the smart action and replaces its trigger and items in the
 * database. Each item with a non-empty who is turned into a frame string through FrameBuilder
 * before it is stored. Finally the plant's configuration files are collected, zipped and sent
 * through XmlFilesManager, with the fragment added as its listener.
 */
package com.weldatro.myhomeplay.smartaction;

import android.view.View;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameBuilder;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpUii;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.open.message.RequestWriteDimension;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

class SaveSmartActionClickListener implements View.OnClickListener {
	final SmartActionRecapFragment mSmartActionRecapFragment;
	SaveSmartActionClickListener(SmartActionRecapFragment smartActionRecapFragment) {
		this.mSmartActionRecapFragment = smartActionRecapFragment;
	}

	@Override
	public void onClick(View v) {

    	long idSmartAction=-1;
    	long idTrigger=-1;
    	
    	PlantDataSource datasource = new PlantDataSource(this.mSmartActionRecapFragment.getActivity());
    	datasource.openDatabase();
    	// A negative id from insertSmartAction leads to an update of the existing row. Only a
    	// fresh insert stores the new id on the action and adds an MhpUii linking its uii to the
    	// plant.
    	idSmartAction = datasource.insertSmartAction(this.mSmartActionRecapFragment.smartAction);
    	if(idSmartAction<0){
    		datasource.updateSmartAction(this.mSmartActionRecapFragment.smartAction);
    	}else{
    		this.mSmartActionRecapFragment.smartAction.set_idIncrement(idSmartAction);
    		MhpUii uii = new MhpUii(this.mSmartActionRecapFragment.smartAction.get_uii(),this.mSmartActionRecapFragment.plant.get_idincrement());
    		datasource.insertUii(uii);
    	}
    	// Old triggers and items of this smart action are deleted before the new ones are
    	// inserted, so saving again does not duplicate them.
    	datasource.deleteTriggersBySmartAction(this.mSmartActionRecapFragment.smartAction.get_idIncrement());
    	datasource.deleteSmartActionItemsBySmartAction(this.mSmartActionRecapFragment.smartAction.get_idIncrement());
    	// The trigger must carry the smart action id, which for a fresh insert was only set a few
    	// lines above.
    	this.mSmartActionRecapFragment.trigger.set_smartActionId(this.mSmartActionRecapFragment.smartAction.get_idIncrement());
		idTrigger = datasource.insertTrigger(this.mSmartActionRecapFragment.trigger);
		// As with the smart action, a negative insert id leads to an update instead.
		if(idTrigger<0){
			datasource.updateTrigger(this.mSmartActionRecapFragment.trigger);
		}
		datasource.closeDatabase();
		
		

		for(MhpSmartActionItem mSmartActionItem : this.mSmartActionRecapFragment.smartActionItems){

			mSmartActionItem.set_smartActionId(this.mSmartActionRecapFragment.smartAction.get_idIncrement());
			// Items whose who is the empty string are skipped entirely: no frame is built and no
			// row is stored.
			if(!mSmartActionItem.get_who().equals("")){
				// Dimension items build a RequestWriteDimension with the Automation category as
				// who and the item's single dimension value. All other items build a plain Request
				// from the item's who and what. Both branches set the where part to the literal
				// text [where].
				if(mSmartActionItem.get_openType().equals(ItemType.Dimension.toString())){	
					RequestWriteDimension request = new RequestWriteDimension();
					request.setWho(DeviceCategory.Automation.toString());
					request.setWhere("[where]");
					request.setDimension(mSmartActionItem.get_dimesion());
					String[] dimValues = {mSmartActionItem.get_dimValue()};
					request.setDimValues(dimValues);
					
					FrameBuilder builder = new FrameBuilder();
					String nextParam = null;
					try {
						nextParam = builder.buildFrame(request);
			            
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (CommunicationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					mSmartActionItem.set_open(nextParam);
				}else{
					Request request = new Request();
					request.setWho(mSmartActionItem.get_who());
					request.setWhere("[where]");
					request.setWhat(mSmartActionItem.get_what());
					
			        
					FrameBuilder builder = new FrameBuilder();
					String nextParam = null;
					// Any exception while building the frame skips this item, so it gets no uii
					// and is not stored.
					try {
						nextParam = builder.buildFrame(request);
			            
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						continue;
					} catch (CommunicationException e) {
						e.printStackTrace();
						continue;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						continue;
					}catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					mSmartActionItem.set_open(nextParam);
				}
				// The database is reopened for each stored item. The next uii is taken for this
				// smart action just before the insert, so items get their uii in loop order.
				datasource.openDatabase();
				mSmartActionItem.set_uii(datasource.nextSmartActionItemUii(this.mSmartActionRecapFragment.smartAction.get_idIncrement()));
				datasource.insertSmartActionItem(mSmartActionItem);
				datasource.closeDatabase();
			}
		}

		// Runs after every item has been handled. The fragment is added as a listener on the
		// manager before the zipped configuration of the plant is sent.
		XmlFilesManager xmlManager = new XmlFilesManager(this.mSmartActionRecapFragment.getActivity());
		xmlManager.addListener(this.mSmartActionRecapFragment);
		
		xmlManager.sendConfiguration(xmlManager.zipConfigFiles(xmlManager.collectConfigFiles(this.mSmartActionRecapFragment.plant.get_idincrement())));
	}
}
