/*
 * Shows a read-only recap of a smart action before saving: name, icon and color, the trigger
 * details that fit the action's category, and the list of chosen devices. All data comes from the
 * hosting activity's intent extras, read in populateViews once onCreateView has found the views.
 * The action bar's right button starts the save through SaveSmartActionClickListener. That
 * listener reads the package-level fields of this fragment and adds the fragment as a listener on
 * the configuration send, while onDeviceReceived reacts to channel results.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class SmartActionRecapFragment extends BaseErrorFragment implements ChannelListener {
	
	/**
	 * Package-level so SaveSmartActionClickListener can read and update them; all four are set
	 * only in populateViews.
	 */
	MhpSmartAction smartAction = null;
	MhpTrigger trigger =null;
	MhpPlant plant=null;
	ArrayList<MhpSmartActionItem> smartActionItems = null;
	
	private View rootView = null;
	private ImageView iconView = null;
	private ImageView colorIconView = null;
	private TextView nameView = null;
	
	private ListView deviceListView = null;
	private DeviceListAdapter deviceAdapter;
	
	 /**
	  * Must run after the view fields are assigned, as onCreateView does, because the views are
	  * used whenever a smart action extra is present.
	  */
	 public void populateViews(){
			this.smartAction = (MhpSmartAction) getActivity().getIntent().getParcelableExtra("current_smart");
	    	this.trigger = (MhpTrigger) getActivity().getIntent().getParcelableExtra("current_trigger");
	    	this.plant = (MhpPlant)getActivity().getIntent().getParcelableExtra("current_plant");
	    	// A missing extra leaves its field null. Only a null smart action skips the rest of
	    	// the view setup.
	    	this.smartActionItems = getActivity().getIntent().getParcelableArrayListExtra("smart_action_item_list");
	    	
	    	if(this.smartAction!=null){
	    		nameView.setText(this.smartAction.get_name());
	    		// Medium drawables are named from the color and the icon plus "_med"; an unknown
	    		// name makes getIdentifier return 0.
	    		colorIconView.setImageResource(this.getResources().getIdentifier(this.smartAction.get_iconColor()+"_med", "drawable", this.getActivity().getPackageName()));
	    		iconView.setImageResource(this.getResources().getIdentifier(this.smartAction.get_icon()+"_med", "drawable", this.getActivity().getPackageName()));
	    		
	    		// valueOf throws IllegalArgumentException if the stored type string names no
	    		// ActionCategory constant.
	    		ActionCategory category = ActionCategory.valueOf(this.smartAction.get_type());
	    		
	    		switch(category){
	    		    case dateTime:
	    		    	this.rootView.findViewById(R.id.time_container).setVisibility(View.VISIBLE);
	    		    	this.rootView.findViewById(R.id.day_container).setVisibility(View.VISIBLE);
	    			    
	    			    if(this.trigger!=null){
	    			    	
	    			        // Each day view is shown only when its flag is non-zero; any non-zero
	    			        // value counts as selected.
	    			        if(this.trigger.is_sunSelected()!=0){
	    			        	this.rootView.findViewById(R.id.sunday).setVisibility(View.VISIBLE);
	    			        }
	    	    	        
	    	    	        if(this.trigger.is_monSelected()!=0){
	    	    	        	this.rootView.findViewById(R.id.monday).setVisibility(View.VISIBLE);
	    	    	        }
	    	    	        if(this.trigger.is_tueSelected()!=0){
	    	    	        	this.rootView.findViewById(R.id.tuesday).setVisibility(View.VISIBLE);
	    	    	        }
	    	    	        if(this.trigger.is_wenSelected()!=0){
	    	    	        	this.rootView.findViewById(R.id.wednesday).setVisibility(View.VISIBLE);
	    	    	        }
	    	    	        if(this.trigger.is_thuSelected()!=0){
	    	    	        	this.rootView.findViewById(R.id.thursday).setVisibility(View.VISIBLE);
	    	    	        }
	    	    	        if(this.trigger.is_friSelected()!=0){
	    	    	        	this.rootView.findViewById(R.id.friday).setVisibility(View.VISIBLE);
	    	    	        }
	    	    	        if(this.trigger.is_satSelected()!=0){
	    	    	        	this.rootView.findViewById(R.id.saturday).setVisibility(View.VISIBLE);
	    	    	        }
	    			        
	    				    // Hours and minutes are zero-padded to two digits; for example, 7 and
	    				    // 5 give 07:05.
	    				    String h = String.format("%02d", trigger.getHours());
	    					String m = String.format("%02d", trigger.getMinutes());
	    	    			((TextView)rootView.findViewById(R.id.time)).setText(h+":"+m);
	    			    }
	    		    	break;
	    		    case motionDetection:
	    		    	this.rootView.findViewById(R.id.movement_container).setVisibility(View.VISIBLE);
	    		    	break;
	    		    case termo:
	    		    	this.rootView.findViewById(R.id.temperature_container).setVisibility(View.VISIBLE);
	    		    	this.rootView.findViewById(R.id.temp_item_container).setVisibility(View.VISIBLE);
	    		    	
	    		    	TextView paramLabel = (TextView)this.rootView.findViewById(R.id.temp_param_label);
	    		    	// The comparison direction picks the label. The threshold that follows
	    		    	// gets a degree sign, so a threshold of 21 shows as 21°.
	    		    	if(this.trigger.is_higerThan()){
	    		    		paramLabel.setText(R.string.higher_than);
	    		    	}else{
	    		    		paramLabel.setText(R.string.lower_than);
	    		    	}
	    		    	
	    	    	    String temp = String.valueOf(trigger.get_threshold())+"°";
	    	    	    
	    		    	TextView tempView = (TextView)rootView.findViewById(R.id.temperatore_val);
	    		    	tempView.setText(temp);
	    		    	break;
	    		    case Scenario:
	    		    	this.rootView.findViewById(R.id.scene_container).setVisibility(View.VISIBLE);
	    		    	break;
	    		    default:
	    		    	break;
	    	    }
	    	}
	    }

	/**
	 * Gives handleXOpenError, inherited from BaseErrorFragment, the first look at each result;
	 * when it returns true, the result counts as handled.
	 */
	@Override
	public void onDeviceReceived(final ChannelResult result){
		
		boolean possibleXopenError = handleXOpenError(result);
		if (possibleXopenError) {
			// Nothing else to do
			return;
		}
		
		// An ok result leaves this screen: to the homepage when the intent asks for it,
		// otherwise by finishing. A not-ok result is only logged.
		if (result.isOk()) {
			// getActivity returns null once the fragment is detached, so a late result then does
			// nothing.
			if (getActivity()!=null){
				if(this.getActivity().getIntent().getBooleanExtra("comeback_homepage", false)){
	    			Intent intent = new Intent(getActivity(),MhpHomepageActivity.class);
	    			// CLEAR_TASK together with NEW_TASK starts the homepage as the only activity
	    			// of a new task, so Back does not return to this flow.
	    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
	    			intent.putExtra("installation_selected", this.plant.get_idincrement());
	    			getActivity().startActivity(intent);
	    		}else{
	    			getActivity().finish();
	    		}
			}
			 
		} else{
			// A result that is neither an X-Open error nor ok is only logged.
			Logger.error("MhpSActionRecapListFragment", "Possible Unmanaged Error");
		}
	}

	@Override
	public void onFrame(OpenMode type, Object frame) {
		Logger.debug("MhpSActionRecapListFragment", "Nothing to do...");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		this.rootView = inflater.inflate(R.layout.page_smart_select_devics, container, false);
		
		nameView = (TextView)this.rootView.findViewById(R.id.item_name);
		iconView = (ImageView)this.rootView.findViewById(R.id.item_icon);
		colorIconView = (ImageView)this.rootView.findViewById(R.id.item_color_icon);
		deviceListView = (ListView)this.rootView.findViewById(R.id.device_list);
		
		
		this.populateViews();
		
		
		// getActionBar returns null when the activity has no action bar, and getCustomView returns
		// null when no custom view is set; either case makes this line throw.
		View actionBar = super.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.create_smart_action));
		
		ImageView saveSmartActionButton = ((ImageView)actionBar.findViewById(R.id.btn_right));
		saveSmartActionButton.setImageResource(R.drawable.actionbar_ok);
		saveSmartActionButton.setVisibility(View.VISIBLE);
		// Each creation of the view attaches a new save listener bound to this fragment instance.
		saveSmartActionButton.setOnClickListener(new SaveSmartActionClickListener(this));
		
		
		
		this.deviceAdapter = new DeviceListAdapter(this.getActivity(), R.layout.item_smart_selectable_list, this.getActivity().getIntent().getParcelableArrayListExtra("device_list"));
		deviceListView.setAdapter(this.deviceAdapter);
		
		return this.rootView;
	}
}
