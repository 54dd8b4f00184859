/*
 * Opens the smart action editor with its data already loaded: the current plant, the action, its
 * first trigger, its items and the device behind each item. Nothing happens when
 * showInOutWarning(true) returns true.
 */
package com.weldatro.myhomeplay.device.control;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.weldatro.myhomeplay.activity.MhpSmartActionActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;

import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

class SmartActionEditClickListener implements View.OnClickListener{
	
	final private SmartActionFragment fragment;
	
	SmartActionEditClickListener(SmartActionFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(final View v) {
		if ( !this.fragment.showInOutWarning(true)){
			Logger.debug("MhpSmartActionFragment", "Edit smart action");
			Intent i = new Intent(this.fragment.getActivity(), MhpSmartActionActivity.class);
			// The cast selects the Parcelable overload of putExtra for the plant taken from the
			// host activity's intent.
			i.putExtra("current_plant",(Parcelable) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
			i.putExtra("current_smart", this.fragment.smartAction);
			i.putExtra("comeback_homepage",true);
			PlantDataSource ds = new PlantDataSource(this.fragment.getActivity());
			ds.openDatabase();
			ArrayList<MhpTrigger> triggers = ds.findTriggersBySmartAction(this.fragment.smartAction.get_idIncrement());
			// Only the first trigger is passed on; when there is none, the extra is simply absent.
			if( triggers.size()>0 ){
				i.putExtra("current_trigger", triggers.get(0));
			}
			ArrayList<MhpSmartActionItem> items = 
				ds.findSmartActionItemsBySmartAction(this.fragment.smartAction.get_idIncrement());
			i.putExtra("smart_action_item_list",items);
			MhpPlant plant = this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
			ArrayList<MhpDevice> devices = new ArrayList<MhpDevice>();
			// One device lookup per item, in item order, so index k of device_list belongs to
			// index k of smart_action_item_list.
			for (MhpSmartActionItem item : items){
				devices.add(ds.findDeviceByUii(item.get_deviceUii(), plant.get_idincrement()));
			}
			i.putExtra("device_list",devices);
			// The database is closed only after the last lookup and before the editor starts.
			ds.closeDatabase();
			this.fragment.startActivity(i);
		}
	}
	
}
