/*
 * Carries out the gateway replacement when OK is tapped, choosing a path from the fragment's
 * "gateway_management" argument. With 1, it deletes the plant's gateway, devices, smart actions
 * with their triggers and items, and the plant itself, then restarts plant creation. Otherwise it
 * keeps wired devices, deletes every other device along with the smart action data tied to it,
 * clears the stored default plant and opens gateway setup for the same plant. Both paths open the
 * database, do their work and close it before starting the next activity.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.MhpCreateNewPlantActivity;
import com.weldatro.myhomeplay.activity.MhpSetupGatewayActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;

import java.util.ArrayList;

class ReplaceGatewayOkListener implements View.OnClickListener {
	final ReplaceGatewayFragment fragment;

	ReplaceGatewayOkListener(ReplaceGatewayFragment replaceGatewayFragment) {
		this.fragment = replaceGatewayFragment;
	}

	@Override
	public void onClick(View v) {
		// A missing argument reads as 0 and takes the partial branch below.
		if (this.fragment.getArguments().getInt("gateway_management", 0) == 1) {
			/* Remove all data */
			PlantDataSource datasource = new PlantDataSource(this.fragment.getActivity());
			datasource.openDatabase();
			// rows holds the count from each delete and is used only to decide what to log.
			long rows = 0;
			Logger.i("MhpReplaceGatewayFragment","Remove all information of the installation: " + this.fragment.currentPlant.get_name());
			rows = datasource.deleteGateway(this.fragment.currentPlant.getGatewayIdIncrement());
			if (rows > 0) Logger.i("MhpReplaceGatewayFragment","Intallation gateway is removed");
			
			// Devices are looked up by the plant's internal id and deleted one at a time.
			ArrayList<MhpDevice> devices = datasource.findDevicesByPlant(this.fragment.currentPlant.get_idincrement());
			for (MhpDevice device : devices){
				rows = datasource.deleteDevice(device);
				if (rows > 0) Logger.i("MhpReplaceGatewayFragment","Intallation device " + device.get_name() + " is removed");
			}
			
			// Remove triggers and items before the smart action itself
			ArrayList<MhpSmartAction> actions = datasource.findSmartActionsByPlant(this.fragment.currentPlant.get_idincrement());
			for (MhpSmartAction action : actions){
				rows = datasource.deleteTriggersForAction(action.get_idIncrement());
				if (rows > 0) Logger.i("MhpReplaceGatewayFragment","All trigger are removed");
				rows = datasource.deleteSmartActionItemsBySmartAction(action.get_idIncrement());
				if (rows > 0) Logger.i("MhpReplaceGatewayFragment","All actions are removed");
				rows = datasource.deleteSmartAction(action);
				if (rows > 0) Logger.i("MhpReplaceGatewayFragment","Smartaction " + action.get_name() + " is removed");
			}
			
			// The plant row is deleted last, after all the rows that were found through it.
			rows = datasource.deletePlantByIdIncrement(this.fragment.currentPlant.get_idincrement());
			if (rows > 0) Logger.i("MhpReplaceGatewayFragment","Selected installation " + this.fragment.currentPlant.get_name() + " is removed");
			
			datasource.closeDatabase();
			
			//If tap on OK button restart Installation Flow
		    Intent intent = new Intent(this.fragment.getActivity(), MhpCreateNewPlantActivity.class);
		    // CLEAR_TOP finishes any activities above an existing plant-creation instance in the
		    // task, if one is there.
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // In this branch the argument is 1, so the default is never used and 1 is passed on.
		    intent.putExtra("gateway_management", this.fragment.getArguments().getInt("gateway_management", 1));
		    intent.putExtra("gateway_procedure", this.fragment.getArguments().getInt("gateway_procedure", 0));
		    this.fragment.getActivity().startActivity(intent);
			
		} else { // Only replace without remove the database
			
			PlantDataSource plantDS = new PlantDataSource(this.fragment.getActivity());
			plantDS.openDatabase();
			ArrayList<MhpDevice> devices = plantDS.findDevicesByPlant(this.fragment.currentPlant.get_idincrement());
			// Smart actions are read once, before the device loop, and that same list is reused
			// for every removed device.
			ArrayList<MhpSmartAction> smartactions = plantDS.findSmartActionsByPlant(this.fragment.currentPlant.get_idincrement());
			for (MhpDevice device : devices){
				// Example: with one wired device and one non-wired device, only the non-wired
				// device is deleted, along with its matching items and triggers.
				if (!device.isWiredDevice()){
					Logger.i("MhpReplaceGatewayFragment","Device is a battery device, I remove it");
					long rows = plantDS.deleteDevice(device);
					if (rows > 0) Logger.i("MhpReplaceGatewayFragment","Intallation device " + device.get_name() + " is removed");
					ArrayList<MhpTrigger> triggers = null;
					ArrayList<MhpSmartActionItem> smartItems = null;
					for (MhpSmartAction smartAction : smartactions){
						// Remove the action's items for that device, then all triggers that contain the removed device and their smart action
						// Only the items of this action that refer to the removed device are
						// deleted.
						smartItems = plantDS.findSmartActionItemsBySmartActionAndDevice(smartAction.get_idIncrement(),device.get_uii());
						for (MhpSmartActionItem item : smartItems) Logger.d("MhpReplaceGatewayFragment",plantDS.deleteSmartActionItem(item) + " items removed");
						triggers = plantDS.findTriggersBySmartActionAndDevice(smartAction.get_idIncrement(), device.get_uii());
						for (MhpTrigger trigger : triggers){
							plantDS.deleteTrigger(trigger);
						}
						// If any trigger of an action referred to this device, the whole action
						// goes too: its remaining triggers, all its items and the action row. For
						// an action with one trigger on this device and two on others, all three
						// triggers and the action are removed.
						if (triggers.size() > 0) {
							plantDS.deleteTriggersForAction(smartAction.get_idIncrement());
							plantDS.deleteSmartActionItemsBySmartAction(smartAction.get_idIncrement());
							plantDS.deleteSmartAction(smartAction);
						}
					}
				} else {
					Logger.i("MhpReplaceGatewayFragment","Device is a wired device, I need to keep");
				}
			}
			
			plantDS.closeDatabase();
			
			// Both default-plant keys are removed, each with its own synchronous commit, before
			// gateway setup starts.
			PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().remove("default_plant").commit();
			PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity()).edit().remove("default_plant_pid").commit();
			
			Intent i = new Intent(this.fragment.getActivity(), MhpSetupGatewayActivity.class);
			// The new activity gets the same plant parcelable this activity received, plus both
			// gateway arguments with 0 as their default.
			i.putExtra("current_plant", (Parcelable) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
			i.putExtra("gateway_management", this.fragment.getArguments().getInt("gateway_management", 0));
			i.putExtra("gateway_procedure", this.fragment.getArguments().getInt("gateway_procedure", 0));
			this.fragment.getActivity().startActivity(i);
		}
	}

}
