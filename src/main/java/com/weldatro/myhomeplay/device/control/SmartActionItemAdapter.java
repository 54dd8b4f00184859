/*
 * List adapter that draws one row per smart action item: the device name looked up by uii, an icon
 * for light or automation items, and a text describing the item's command. Rows are recycled
 * through a SmartSceneItemViewHolder kept in each row's tag.
 */
package com.weldatro.myhomeplay.device.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;

import ixralin.btcommlib.log.Logger;

import java.util.HashMap;
import java.util.List;

public class SmartActionItemAdapter extends ArrayAdapter<MhpSmartActionItem> {
	
	/**
	 * Maps device uii to display name, as built by SmartActionFragment from all devices of the
	 * plant.
	 */
	private HashMap<Long, String> deviceNames = null;
	
	public SmartActionItemAdapter(Context context, int resource, List<MhpSmartActionItem> objects, HashMap<Long, String> deviceNames) {
		super(context, resource, objects);
		this.deviceNames = deviceNames; 
		Logger.info("MhpSmSceneAdapter", "MhpSmSceneAdapter");
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent){		
		
		SmartSceneItemViewHolder viewHolder=null;
	    // A new row is inflated, and its views cached in a holder tag, only when there is no
	    // recycled row; both paths then read the holder back from the tag.
	    if (rowView == null) {
	    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        rowView = inflater.inflate(R.layout.item_scene_sm, parent, false);
	        viewHolder = new SmartSceneItemViewHolder();
	        viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
	        viewHolder.name = (TextView) rowView.findViewById(R.id.name);
	        viewHolder.action = (TextView) rowView.findViewById(R.id.action);
	        rowView.setTag(viewHolder);
	    }
	    
	    // fill data
	    viewHolder = (SmartSceneItemViewHolder) rowView.getTag();
	    // The map may lack the item's uii, in which case get returns null.
	    viewHolder.name.setText(deviceNames.get(getItem(position).get_deviceUii()));
	    
	    MhpSmartActionItem item = getItem(position);
	    // The text is cleared first, so a recycled row never keeps the previous item's action when
	    // no branch below sets one.
	    viewHolder.action.setText("");
	    // An empty open string means there is no command to describe, so only the icon is set, by
	    // who; a who that is neither light nor automation leaves the recycled row's icon
	    // unchanged.
	    if(item.get_open().isEmpty()){
	    	if(item.get_who().equals(DeviceCategory.Light.toString())){
	    		viewHolder.icon.setImageResource(R.drawable.light_sm);
	    	}else if(item.get_who().equals(DeviceCategory.Automation.toString())){
	    		viewHolder.icon.setImageResource(R.drawable.shutter_sm);
	    	}
	    	viewHolder.action.setText("");
	    }else if(item.get_who().equals(DeviceCategory.Light.toString())){
	    	viewHolder.icon.setImageResource(R.drawable.light_sm);
	    	if(item.get_openType().equals(ItemType.Cmd.toString())){
		    	// LightCommand.valueOf throws for a what string that names no command. Values
		    	// other than Off and On are shown as a percentage of ten times the value, so 7
		    	// becomes 70%.
		    	int cmdValue = LightCommand.valueOf(item.get_what()).getValue();
		    	if(cmdValue == LightCommand.Off.getValue()){
		    		viewHolder.action.setText(getContext().getString(R.string.off));
		    	}else if(cmdValue == LightCommand.On.getValue()){
		    		viewHolder.action.setText(getContext().getString(R.string.on));
		    	}else{
		    		viewHolder.action.setText(getContext().getString(R.string.switch_to) + " " + cmdValue*10 + "%");
		    	}
	    	}
	    }else if(item.get_who().equals(DeviceCategory.Automation.toString())){
	    	viewHolder.icon.setImageResource(R.drawable.shutter_sm);
	    	// Automation commands map Stop, Up and Down to movement texts; any other command
	    	// leaves the text empty.
	    	if(item.get_openType().equals(ItemType.Cmd.toString())){
	    		int cmdValue = LightCommand.valueOf(item.get_what()).getValue();
		    	if(cmdValue == LightCommand.Stop.getValue()){
		    		viewHolder.action.setText(getContext().getString(R.string.move_stop));
		    	}else if(cmdValue == LightCommand.Up.getValue()){
		    		viewHolder.action.setText(getContext().getString(R.string.move_up));
		    	}else if(cmdValue == LightCommand.Down.getValue()){
		    		viewHolder.action.setText(getContext().getString(R.string.move_down));
		    	}
	    	}else if(item.get_openType().equals(ItemType.Dimension.toString())){
	    		// Only the move2Position code is described; other dimension codes leave the text
	    		// empty.
	    		int cmdMsk = CommandCode.valueOf(item.get_dimesion()).getValue();
	    		if(cmdMsk == CommandCode.move2Position.getValue()){
		    		// Only the exact strings "0", "25", "50", "75" and "100" are recognised, with
		    		// 0 shown as close and 100 as open. Any other value leaves the action text
		    		// empty.
		    		if(item.get_dimValue().equals("0")){
		    			viewHolder.action.setText(getContext().getString(R.string.close));
		    		}else if(item.get_dimValue().equals("25")){
		    			viewHolder.action.setText(getContext().getString(R.string.move_to) + " " + getContext().getString(R.string.set25));
		    		}else if(item.get_dimValue().equals("50")){
		    			viewHolder.action.setText(getContext().getString(R.string.move_to) + " " + getContext().getString(R.string.set50));
		    		}else if(item.get_dimValue().equals("75")){
		    			viewHolder.action.setText(getContext().getString(R.string.move_to) + " " + getContext().getString(R.string.set75));
		    		}else if(item.get_dimValue().equals("100")){
		    			viewHolder.action.setText(getContext().getString(R.string.open));
		    		}
	    		}
	    	}
	    }
	    return rowView;
	}
}
