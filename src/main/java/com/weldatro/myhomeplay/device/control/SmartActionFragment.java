/*
 * Shows one smart action read from the host activity's intent and lets the user run, edit or close
 * it. onCreateView loads the action's first trigger and fills the section for its category: the
 * scene item list, the trigger device name, the schedule days and time, or the temperature
 * condition. It then binds a scenario controller to the plant's gateway and wires the three
 * buttons to their listener classes. A run sets state to waitForResult, and onDeviceReceived posts
 * SmartActionResultUpdater to the UI thread and clears state again.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller2.ControllerFactory;
import com.weldatro.myhomeplay.controller2.ScenarioController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartActionFragment extends DeviceFragment {
	
	/**
	 * Read directly by the click listeners, the notifier and the result updater.
	 */
	MhpSmartAction smartAction = null;
	private MhpTrigger currentTrigger = null;
	private View view = null;
	private SmartActionItemAdapter sceneAdapter = null;
	View actionBarView = null;
	/**
	 * noState unless a run is awaiting its reply; the execute and cancel listeners set it, and it
	 * is reset on each reply and on pause.
	 */
	CommandState state = CommandState.noState;
	
	@Override
	public void onDeviceReceived(ChannelResult res){
		
		Logger.debug("MhpSmartActionFragment","Smart action execute: " + !res.isError());
		
		if (getActivity() != null) {
			// A reply that arrives while no run is pending, for example after cancel or pause, is
			// not shown.
			if (state.equals(CommandState.waitForResult)) {
				getActivity().runOnUiThread(new SmartActionResultUpdater(this,res)); // update gui
			}
		}
		// Reset on every reply, so only the first reply after a run changes the action bar.
		state = CommandState.noState;
		
		// A false result from handleDeviceError is logged as an error, and nothing else is done
		// with it here.
		if (!handleDeviceError(res)) {
			Logger.error("MhpSmartActionFragment",
					"Error message receive: " + res.toString());
		}
	}

	@Override
	public void onFrame(OpenMode source, Object frame) {
		if (source.equals(OpenMode.Open)) {
			Logger.debug("MhpSmartActionFragment", "notifyEvent");
			// Open-mode status frames are accepted with no action; other frame types are only
			// logged.
			if (frame instanceof EventStatus) {
			} else {
				Logger.debug("MhpSmartActionFragment", "Event Type not find");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("MhpSmartActionFragment", "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setPlant((MhpPlant) getActivity().getIntent().getParcelableExtra(
				"current_plant"));
		this.handler = new Handler();
		// This check runs before smartAction is read from the intent below, so it sees whatever
		// the field held before this call; the notifier then reports that action 450 ms later on
		// this handler.
		if (this.smartAction != null) {
			handler.postDelayed(new SmartActionNotifier(this), 450);
		}
		this.view = inflater.inflate(R.layout.view_smart_action, container, false);
		smartAction = (MhpSmartAction) getActivity().getIntent().getParcelableExtra("smart_action");
		this.actionBarView = getActivity().getActionBar().getCustomView();
		
		PlantDataSource ds = new PlantDataSource(getActivity());
		ds.openDatabase();
		// Several triggers may exist; only the first is kept, and this view ignores the rest.
		ArrayList<MhpTrigger> triggers = ds.findTriggersBySmartAction(this.smartAction.get_idIncrement());
		if( triggers.size()>0 ){
			this.currentTrigger = triggers.get(0);
		}
		ds.closeDatabase();

		// Info Section
		if (this.smartAction!=null){
			// ActionCategory.valueOf throws IllegalArgumentException for a type string that names
			// no category; categories without a case make none of the sections below visible.
			ActionCategory ac = ActionCategory.valueOf(
        		this.smartAction.get_type());
			switch (ac) {
           case scenes:
           case Scenario://do not break , just as a normal scene
        	   // SCENARIO -> DEVICE LIST
        	   this.view.findViewById(R.id.scene_label).setVisibility(View.VISIBLE);
        	   this.view.findViewById(R.id.scene_separator).setVisibility(View.VISIBLE);
        	   this.view.findViewById(R.id.items_list).setVisibility(View.VISIBLE);
        	   // Maps each plant device's uii to its display name, so the adapter can label items
        	   // by their device uii.
        	   HashMap<Long,String> names = new HashMap<Long,String>();
        	   ds.openDatabase();
        	   ArrayList<MhpSmartActionItem> items = ds.findSmartActionItemsBySmartAction(this.smartAction.get_idIncrement());
        	   List<MhpDevice> devices = ds.findDevicesByPlant(this.smartAction.get_plantID());
        	   for (MhpDevice device : devices){
        		   names.put(device.get_uii(),device.get_name());
        	   }
        	   ds.closeDatabase();
        	   // The adapter gets the item list and the name map; the list then gets a touch
        	   // listener that keeps the enclosing scroll view from taking over its scrolling.
        	   this.sceneAdapter = new SmartActionItemAdapter(getActivity(), R.layout.item_scene_sm, items, names);
        	   
        	   ((ListView) this.view.findViewById(R.id.items_list)).setOnTouchListener(new ScrollTouchListener(this));
        	   ((ListView) this.view.findViewById(R.id.items_list)).setAdapter(this.sceneAdapter);
               break;
          case motionDetection:
        	  this.view.findViewById(R.id.movement_container).setVisibility(View.VISIBLE);
        	  if (this.currentTrigger !=null){
        		  this.currentTrigger.get_deviceTrigger();
        		  ds.openDatabase();
        		  // The trigger's device is searched within the action's plant; when it is not
        		  // found, the name field keeps its layout text.
        		  MhpDevice dev = ds.findDeviceByUii(this.currentTrigger.get_deviceTrigger(), this.smartAction.get_plantID());
        		  if (dev != null) {
        			  ((TextView) this.view.findViewById(R.id.name)).setText(dev.get_name());// Device Name
        		  }
        		  ds.closeDatabase();
        	  }
        	  break;
          case dateTime:
        	  this.view.findViewById(R.id.time_container).setVisibility(View.VISIBLE);
        	  this.view.findViewById(R.id.day_container).setVisibility(View.VISIBLE);
        	  // show day interested
        	  ArrayList<String> days = new ArrayList<String>();
        	  // Selected days are collected in Monday-to-Sunday order, and a day counts as
        	  // selected when its flag is non-zero.
        	  if ( this.currentTrigger !=null){
        		  if (this.currentTrigger.is_monSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.monday));
        		  }
        		  if (this.currentTrigger.is_tueSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.tuesday));
        		  }
        		  if (this.currentTrigger.is_wenSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.wednesday));
        		  }
        		  if (this.currentTrigger.is_thuSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.thursday));
        		  }
        		  if (this.currentTrigger.is_friSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.friday));
        		  }
        		  if (this.currentTrigger.is_satSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.saturday));
        		  }
        		  if (this.currentTrigger.is_sunSelected()!=0 ){
        			  days.add(getActivity().getResources().getString(R.string.sunday));
        		  }
        		  // Views are found by name: the k-th selected day fills day<k> and shows
        		  // separator<k-1>. With Monday and Friday selected, day1 shows Monday, day2 shows
        		  // Friday, and separator0 and separator1 become visible when they exist.
        		  for (int i=1; i<days.size()+1; i++) {// show dinamically view
        			  TextView view = (TextView) this.view.findViewById(
        					  getResources().getIdentifier("day"+i, "id", getActivity().getPackageName()));
        			  view.setVisibility(View.VISIBLE);
        			  view.setText(days.get(i-1));
        			  TextView separator = (TextView) this.view.findViewById(
        					  getResources().getIdentifier("separator"+(i-1), "id", getActivity().getPackageName()));
        			  if (separator != null) {
        				  separator.setVisibility(View.VISIBLE);
        			  }
        		  }
        		  // Hours and minutes are zero-padded to two digits, so 7 and 5 show as 07:05.
        		  String hours = String.format("%02d", this.currentTrigger.getHours());
        		  String minutes = String.format("%02d", this.currentTrigger.getMinutes());
        		  ((TextView) this.view.findViewById(R.id.time)).setText(hours+":"+minutes);
        	  }
        	  break;
          case termo:
        	  this.view.findViewById(R.id.temperature_container).setVisibility(View.VISIBLE);
        	  this.view.findViewById(R.id.temp_item_container).setVisibility(View.VISIBLE);
        	  TextView label = (TextView) this.view.findViewById(R.id.temp_param_label);
        	  // The label reads higher-than or lower-than from the trigger's flag, and the
        	  // threshold is shown with a degree sign appended.
        	  if( this.currentTrigger.is_higerThan()){
        		  label.setText(R.string.higher_than);
        	  }else{
        		  label.setText(R.string.lower_than);
        	  }
              ((TextView) this.view.findViewById(R.id.temperatore_val)).setText(String.valueOf(this.currentTrigger.get_threshold()+"°"));
        	  break;
           default:
           break;
       }
       }

		
		// add listener for when you click on < back
		this.view.findViewById(R.id.choose_back).setOnClickListener(new SmartActionEditClickListener(this));
		// set control
		this.controller = (ScenarioController) ControllerFactory.create(DeviceCategory.Scenario, (BaseActivity)getActivity());
		this.controller .setDeviceAddress(String.valueOf(this.smartAction.get_mhpScenario()));
		this.controller.addListener(this);
		ds.openDatabase();
		MhpPlant plant = getPlant();
		MhpGateway gateway = ds.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
		ds.closeDatabase();
		// The channel id stays "-1" when the gateway gives nothing usable; for example, a null
		// gateway makes get_gatewayID throw, the exception is swallowed and the default remains.
		String gw = "-1";
		try {
			gw = String.valueOf(gateway.get_gatewayID());
		} catch (Exception e) {
		}
		this.controller.setChannelId(gw);
		// main_btn runs the action, btn_close closes it, and choose_back (wired above) opens the
		// editor.
		this.view.findViewById(R.id.main_btn).setOnClickListener(
				new SmartActionExecuteClickListener(this));
		
		this.view.findViewById(R.id.btn_close).setOnClickListener(
				new SmartActionCancelClickListener(this));// finish button
		
		ds.closeDatabase();
		return this.view;
	}

	@Override
	public void onPause() {
		if (this.controller != null) {// check for old listener
			this.controller.removeListener(this);
			this.controller.removeListener();
		}
		// Clearing state means a reply handled after this point will not post a result update.
		this.state = CommandState.noState;// set state
		super.onPause();
	}
}
